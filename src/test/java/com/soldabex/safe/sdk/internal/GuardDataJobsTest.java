package com.soldabex.safe.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import cn.com.wo.ReadOnlyProvider;
import com.soldabex.safe.module.heartconnect.HeartConnectModule;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.stub.GuardCloudServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs of the guard core's data layer: the phone's contacts mirrored into the SDK's table and
 * looked up through the PhoneData service; usage statistics counted and sent to the guard cloud
 * (stand-in); the whitelist's number matching; the settings and legacy-database migrations;
 * a net-safe push of a followed phone; the virus-library update from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardDataJobsTest {

    /** The phone's contacts (ContactsContract phones): rows of _id, display_name, data1. */
    public static final class FakeContacts extends ReadOnlyProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private GuardCloudServer server;

    @Before
    public void setUp() throws Exception {
        SdkEnvironment.init(RuntimeEnvironment.getApplication());
        server = new GuardCloudServer().start();
        HttpClient2.init(server.url());
        DeviceInfo.appId = "cn.com.wo";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactsAreMirroredAndLookedUpThroughPhoneData() {
        FakeContacts.rows.clear();
        FakeContacts.rows.add(new Object[]{1, "张三", "+8613800000001"});
        FakeContacts.rows.add(new Object[]{2, "Li Si", "13900000002"});
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);

        new PhoneDataModule().onCreate();
        PhoneDataService phoneData = ServiceRegistry.find("PhoneData");
        ContactDao.getInstanceWithTable().sync();

        PhoneDataService.ContactSource contacts = phoneData.getContactSource();
        assertEquals("张三", contacts.getDisplayName("13800000001", false));
        assertTrue(contacts.isContact("+8613900000002"));
        assertEquals("陌生号码", contacts.getDisplayName("10086", false));

        // A contact deleted on the phone leaves the mirror at the next sync.
        FakeContacts.rows.remove(0);
        ContactDao.getInstanceWithTable().sync();
        assertFalse(contacts.isContact("13800000001"));
        assertTrue(contacts.isContact("13900000002"));
    }

    @Test
    public void contactWithoutNameDoesNotStopTheSync() {
        FakeContacts.rows.clear();
        FakeContacts.rows.add(new Object[]{1, null, "13800000003"});
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);

        new PhoneDataModule().onCreate();
        PhoneDataService phoneData = ServiceRegistry.find("PhoneData");
        ContactDao.getInstanceWithTable().sync();
        assertTrue(phoneData.getContactSource().isContact("13800000003"));

        // The nameless contact is compared at the next sync, which still takes in a new contact.
        FakeContacts.rows.add(new Object[]{2, "Wang Wu", "13900000004"});
        ContactDao.getInstanceWithTable().sync();
        assertTrue(phoneData.getContactSource().isContact("13900000004"));
    }

    @Test
    public void statisticsEventIsCountedAndSentToTheCloud() throws Exception {
        // MApplication's SDK start may have the module running with its own two recorders: take
        // them off while this test's pair counts.
        List<EventSubscriber> running = new ArrayList<>();
        SdkModule module = ModuleRegistry3.RegistryHolder.getInstance().findModule("user_perception");
        for (String name : new String[]{"appRecorder", "pageRecorder"}) {
            Field field = UserPerceptionModule.class.getDeclaredField(name);
            field.setAccessible(true);
            EventSubscriber recorder = module == null ? null : (EventSubscriber) field.get(module);
            if (recorder != null) {
                running.add(recorder);
                MessageDispatcher.Holder.getInstance().unregister(recorder);
            }
        }
        // As UserPerceptionModule.onStart registers its two recorders.
        StatisticsCollector daily = new StatisticsCollector();
        HourlyEventRecorder hourly = new HourlyEventRecorder();
        MessageDispatcher.Holder.getInstance().register(daily);
        MessageDispatcher.Holder.getInstance().register(hourly);
        try {
            MessageDispatcher.Holder.getInstance().post(new EventMessage(EventNames.STATISTICS, "open_home"));
            for (int i = 0; i < 250 && (server.requests.size() < 2 || UploadTimestamps.getUploadTime() == 0
                    || UploadTimestamps.getPreviousUploadTime() == 0); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            MessageDispatcher.Holder.getInstance().unregister(daily);
            MessageDispatcher.Holder.getInstance().unregister(hourly);
            for (EventSubscriber recorder : running) {
                MessageDispatcher.Holder.getInstance().register(recorder);
            }
        }

        JSONObject clicks = null;
        JSONObject events = null;
        for (JSONObject request : server.requests) {
            int uuid = request.getJSONObject("messageHeader").getInt("uuid");
            if (uuid == ResultCodes.CODE_11) {
                clicks = request;
            } else if (uuid == ResultCodes.CODE_400_ALT) {
                events = request;
            }
        }
        JSONObject func = clicks.getJSONArray("messageBody").getJSONObject(0)
                .getJSONArray("funcsList").getJSONObject(0);
        assertEquals("open_home", func.getString("funType"));
        assertEquals(1, func.getInt("clickCount"));
        JSONArray hours = events.getJSONArray("messageBody");
        assertEquals("open_home", hours.getJSONObject(0).getString("userEventId"));
        assertEquals(1, hours.getJSONObject(0).getInt("count"));

        // The cloud said 200: both upload times are stamped and the sent count is taken off.
        assertTrue(UploadTimestamps.getPreviousUploadTime() > 0);
        assertTrue(UploadTimestamps.getUploadTime() > 0);
        assertEquals(0, daily.store.getInt("open_home", -1));
    }

    @Test
    public void whiteListMatchesWholeNumbersPrefixesAndSuffixes() {
        WhiteListEntity entity = new WhiteListEntity();
        entity.number = "95588123";
        WhiteListDao.getInstance().insert(entity);

        WhiteListDao dao = WhiteListDao.getInstance();
        assertTrue(dao.matchesNumber("95588123", 0));
        assertFalse(dao.matchesNumber("95588", 0));
        assertTrue(dao.matchesNumber("95588", 1));
        assertFalse(dao.matchesNumber("88123", 1));
        assertTrue(dao.matchesNumber("88123", 2));
        assertFalse(dao.matchesNumber("88123", 3));
    }

    @Test
    public void legacySyncTimesAreMigratedOncePerSettingsVersion() {
        SharedPreferences legacy = SdkEnvironment.getContext()
                .getSharedPreferences("Settings", Context.MODE_PRIVATE);
        legacy.edit().putLong("latest_contacts_sync_time", 1234L).commit();
        // MApplication's SDK start may have run this migration in this process already.
        SafePreferences.getInstance("SettingsVersions").remove(SyncSettings.SettingsSyncListener.class.getName());

        SyncSettings.SettingsSyncListener listener = new SyncSettings.SettingsSyncListener();
        Database.getInstance().addListener(listener);
        try {
            Database.getInstance().migrate();
            assertEquals(1234L, SyncSettings.getLatestContactsSyncTime());

            // Version 1 is done: a later run leaves the module's own value alone.
            legacy.edit().putLong("latest_contacts_sync_time", 999L).commit();
            Database.getInstance().migrate();
            assertEquals(1234L, SyncSettings.getLatestContactsSyncTime());
        } finally {
            Database.getInstance().removeMigration(listener);
        }
    }

    @Test
    public void legacyMarkedNumbersMoveIntoTheReportTable() {
        SQLiteDatabase old = SdkEnvironment.getContext().openOrCreateDatabase("mobileguard7.db", 0, null);
        old.execSQL("create table number_remark (_id integer primary key, date integer,"
                + " phone_number text, mark_reason integer, user_defined_type text)");
        old.execSQL("insert into number_remark (date, phone_number, mark_reason, user_defined_type)"
                + " values (1000, '02161234567', 14, ''), (2000, '02169999999', 0, '卖保险')");
        old.close();

        LegacyDbMigrator migrator = new LegacyDbMigrator();
        Database.getInstance().addMigration(migrator);
        try {
            Database.getInstance().migrate();
        } finally {
            Database.getInstance().removeMigration(migrator);
        }

        AppInfo estate = null;
        AppInfo other = null;
        for (Object row : ReportCallDao.getInstance().getAll()) {
            AppInfo info = (AppInfo) row;
            if ("02161234567".equals(info.number)) estate = info;
            if ("02169999999".equals(info.number)) other = info;
        }
        // Old reason 14 is the real-estate type now, with its built-in description.
        assertEquals(4, estate.type);
        assertEquals("房产中介", estate.typeDescription);
        assertEquals(1000L, estate.timestamp);
        // "Other" keeps the user's own words.
        assertEquals("卖保险", other.typeDescription);

        old = SdkEnvironment.getContext().openOrCreateDatabase("mobileguard7.db", 0, null);
        Cursor left = old.rawQuery("select name from sqlite_master where name = 'number_remark'", null);
        assertEquals(0, left.getCount());
        left.close();
        old.close();
    }

    @Test
    public void netSafePushOfAFollowedPhoneIsLoggedOnceAndReported() throws Exception {
        // The host app's signed-in user (the protect log is kept per user).
        ModuleService user = (ModuleService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UserAuthenticationService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getName")) return "UserAuthentication";
                        if (method.getName().equals("getUserId")) return "13800000001";
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        ServiceRegistry.register(user);
        HeartConnectModule module = new HeartConnectModule();
        module.onStart();
        try {
            JSONObject push = new JSONObject()
                    .put("pushID", "p-77").put("uuid", "22")
                    .put("message", new JSONObject().put("phone", "13800000001")
                            .put("followPhone", "13900000002").put("url", "http://bad.example")
                            .put("type", "2").put("desc", "钓鱼网站").put("date", 5000L));
            PushManager2.Holder.INSTANCE.dispatch(PushConstants.PUSH_MESSAGE_ACTION, PushConstants.CODE_22,
                    new MessageEnvelope(new DefaultPushEventContext(push)));
            // The same push delivered again adds no second entry.
            PushManager2.Holder.INSTANCE.dispatch(PushConstants.PUSH_MESSAGE_ACTION, PushConstants.CODE_22,
                    new MessageEnvelope(new DefaultPushEventContext(push)));
            for (int i = 0; i < 250 && server.requests.size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            module.onStop();
        }
        ProtectLogEntity log = ProtectLogDao.SingletonHolder.getInstance().findByPushId("p-77");
        int copies = 0;
        for (Object row : ProtectLogStore.getInstance().getAll()) {
            copies += "p-77".equals(((ProtectLogEntity) row).pushId) ? 1 : 0;
        }
        assertEquals(1, copies);

        assertEquals("http://bad.example", log.url);
        assertEquals("13900000002", log.connect_number);
        assertEquals(ProtectType.NETSAFE, log.protectType);
        assertTrue(ConnectStatusStore.getInstance().isConnected("13900000002"));
        // Each delivery is acknowledged to the cloud with the push's uuid.
        JSONObject ack = server.requests.get(0);
        assertEquals(48, ack.getJSONObject("messageHeader").getInt("uuid"));
        assertEquals("22", ack.getJSONArray("messageBody").getJSONObject(0).getString("id"));
    }

    @Test
    public void newerVirusLibraryIsDownloadedCheckedAndPutInPlace() throws Exception {
        AvPreferences.getInstance().setDbVersion("20240101");
        server.libraryVersion = "20240102";
        final int[] status = {-1};
        VirusDbListener listener = new VirusDbListener() {
            @Override
            public void onResult(int resultCode) {
                status[0] = resultCode;
            }

            @Override
            public void onError(int errCode) {
                status[0] = 100 + errCode;
            }
        };
        // What VirusDbManager.updateDb sends once the bundled library is in place.
        HttpClient2.send(DeviceInfo.buildPayload(new DbVersionDateBody(AvPreferences.getInstance().getDbVersion())),
                new SingleQueryCallback(new DbVersionCheckCallback(listener)), null);
        for (int i = 0; i < 250 && status[0] == -1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(VirusDbListener.STATUS_UPDATED, status[0]);
        // The library the cloud holds, checked against its MD5, is now the file; its date is the version kept.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(VirusDbUpdater2.getDbFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("2024-01-02", android.database.DatabaseUtils.stringForQuery(db, "SELECT date FROM version", null));
        db.close();
        assertEquals("20240102", AvPreferences.getInstance().getDbVersion());
    }
}
