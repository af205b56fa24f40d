package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Telephony;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.wo.ReadOnlyProvider;
import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.BlackListStore;
import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.data.FilterDatabase;
import com.solsalix.extlib.smsfilter.data.WhiteListStore;
import com.solsalix.extlib.smsfilter.widget.ActionDialog;
import com.solsalix.extlib.smsfilter.widget.ListDialog;

import cn.com.wo.flow.SmsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SmsFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the library's singletons may hold an earlier test's application and lists
        for (Class<?> c : new Class<?>[] {FilterManager.class, FilterConfig.class, FilterDatabase.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Lets the loaders' background work and its delivery on the main thread finish. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Bottom button, "手动输入" in the add menu, type the number, confirm. */
    private void addByHand(ListView list, String number, String name) throws Exception {
        ((android.app.Activity) list.getContext()).findViewById(R.id.bottom_btn).performClick();
        ListDialog menu = (ListDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 2, 2);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_num)).setText(number);
        ((EditText) add.findViewById(R.id.edit_name)).setText(name);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
    }

    @Test
    public void blackListAddByHandAndRemove() throws Exception {
        BlackListActivity a = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        final ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);

        addByHand(list, "13800138000", "spam");
        assertEquals(1, count(new BlackListStore().query(app)));
        assertTrue(FilterManager.getInstance(app).isInBlackList("+86 138-0013-8000"));
        waitFor(() -> list.getAdapter().getCount() == 1);

        // delete mode, check the row, delete
        a.findViewById(R.id.sms_btn).performClick();
        list.setItemChecked(0, true);
        a.findViewById(R.id.del_btn).performClick();
        assertEquals(0, count(new BlackListStore().query(app)));
        assertFalse(FilterManager.getInstance(app).isInBlackList("13800138000"));
    }

    @Test
    public void whiteListAddByHandSkipsNumbersAlreadyListed() throws Exception {
        WhiteListActivity a = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        final ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        addByHand(list, "10086", "operator");
        assertEquals(1, count(new WhiteListStore().query(app)));
        assertTrue(FilterManager.getInstance(app).isInWhiteList("10086"));
        addByHand(list, "0086 10086", "again");
        assertEquals(1, count(new WhiteListStore().query(app)));
        // an empty number is not stored
        addByHand(list, "", "none");
        assertEquals(1, count(new WhiteListStore().query(app)));
    }

    @Test
    public void interceptedListShowsAndClearsRecords() throws Exception {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("address", "10690000");
        v.put("body", "win a prize");
        v.put("date", 1700000000000L);
        com.solsalix.extlib.smsfilter.data.FilterDatabase.getInstance(app).getWritableDatabase()
                .insert(com.solsalix.extlib.smsfilter.data.FilterDatabase.INTERCEPT, null, v);
        SmsFilterLib a = Robolectric.buildActivity(SmsFilterLib.class).setup().get();
        final ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        android.widget.Button clear = a.findViewById(R.id.sms_footer_btn);
        assertEquals("清空记录(1)", clear.getText().toString());
        clear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void filterModeIsChosenAndKept() {
        FilterModeActivity a = Robolectric.buildActivity(FilterModeActivity.class).setup().get();
        ListView list = a.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals(2, FilterConfig.getInstance(app).getFilterMode());
        FilterModeActivity again = Robolectric.buildActivity(FilterModeActivity.class).setup().get();
        assertEquals(2, ((ListView) again.findViewById(android.R.id.list)).getCheckedItemPosition());
    }

    @Test
    public void filterSwitchAndAboutPage() {
        SmsFilterPlug.setFilterSmsEnable(app, true);
        assertTrue(SmsFilterPlug.isFilterSmsEnable(app));
        SmsFilterAboutActivity about = Robolectric.buildActivity(SmsFilterAboutActivity.class).setup().get();
        WebView web = about.findViewById(R.id.sms_layout_about);
        assertEquals("file:///android_asset/comon_filter_about.html", shadowOf(web).getLastLoadedUrl());
    }

    /** A GSM SMS-DELIVER PDU from the number with the text in UCS-2, as the radio hands it on. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        o.write(0); // no service centre
        o.write(0x04); // SMS-DELIVER
        o.write(digits.length());
        o.write(from.startsWith("+") ? 0x91 : 0x81);
        String d = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) {
            o.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        }
        o.write(0); // protocol
        o.write(0x08); // UCS-2
        o.write(new byte[] {0x52, 0x21, 0x41, 0x01, 0x00, 0x00, 0x23}, 0, 7); // 2025-12-14 10:00 +08
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        o.write(ud.length);
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    private void receive(String from, String text) {
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu(from, text)}).putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int intercepted() {
        return count(FilterDatabase.getInstance(app).getReadableDatabase()
                .query(FilterDatabase.INTERCEPT, null, null, null, null, null, null));
    }

    private static ListView list(android.app.Activity a) throws Exception {
        final ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the intercepted message from the number and picks the action in its menu. */
    private static void act(ListView list, String number, int action) {
        InterceptAdapter adapter = (InterceptAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getRecord(i).getAddress().equals(number)) {
                list.performItemClick(null, i, i);
                ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
                return;
            }
        }
        throw new AssertionError(number + " not listed");
    }

    @Test
    public void incomingSmsAreFilteredByTheListsAndModeThenRestoredDeletedOrWhiteListed() throws Exception {
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class).setup().get();
        sms.findViewById(R.id.sms_flag_img).performClick(); // the app's switch: filtering on
        addByHand(list(Robolectric.buildActivity(BlackListActivity.class).setup().get()), "10690001", "ads");
        addByHand(list(Robolectric.buildActivity(WhiteListActivity.class).setup().get()), "10086", "operator");
        ListView modes = Robolectric.buildActivity(FilterModeActivity.class).setup().get().findViewById(android.R.id.list);
        modes.performItemClick(null, 1, 1); // black list only

        receive("+8610690001", "buy now"); // the black number, sent with the country prefix
        receive("10086", "your bill");
        receive("13912345678", "hello");
        assertEquals(1, intercepted());
        modes.performItemClick(null, 2, 2); // white list only
        receive("13912345678", "hello again");
        receive("13800000000", "see you");
        receive("10086", "your bill again");
        assertEquals(3, intercepted());
        modes.performItemClick(null, 0, 0); // smart: without the native classifier only black numbers stop
        receive("13700000000", "hi");
        assertEquals(3, intercepted());

        SmsFilterLib a = Robolectric.buildActivity(SmsFilterLib.class).setup().get();
        final ListView list = a.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        act(list, "13912345678", 0); // restore to the inbox
        assertEquals(2, list.getAdapter().getCount());
        android.content.ContentValues restored = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("hello again", restored.getAsString("body"));
        act(list, "+8610690001", 1); // delete
        assertEquals(1, list.getAdapter().getCount());
        act(list, "13800000000", 2); // put on the white list
        assertTrue(FilterManager.getInstance(app).isInWhiteList("13800000000"));
        receive("13800000000", "it's me");
        assertEquals(1, intercepted());

        sms.findViewById(R.id.sms_flag_img).performClick(); // filtering off: nothing is stopped
        receive("10690001", "last chance");
        assertEquals(1, intercepted());
    }

    /** The phone's SMS inbox with two messages. */
    public static class Inbox extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor inbox = new MatrixCursor(new String[] {"_id", "address", "body", "date"});
            inbox.addRow(new Object[] {7L, "10690002", "cheap loans", 1700000000000L});
            inbox.addRow(new Object[] {8L, "13912345678", "see you", 1690000000000L});
            return inbox;
        }
    }

    @Test
    public void inboxPageListsMessagesAndOpensTheirReportMenu() throws Exception {
        Robolectric.setupContentProvider(Inbox.class, "sms");
        SmsFilterLib a = Robolectric.buildActivity(SmsFilterLib.class).setup().get();
        ViewPager pager = a.findViewById(R.id.sms_viewpager);
        ViewGroup strip = (ViewGroup) ((ViewGroup) a.findViewById(R.id.sms_sliding_tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        final SmsUnInterceptFragment page = (SmsUnInterceptFragment) ((TabPagerAdapter) pager.getAdapter()).getItem(1);
        waitFor(() -> page.adapter != null && page.adapter.getCount() == 2);
        assertEquals("13912345678", page.adapter.getItem(1).getNumber());

        page.getListView().performItemClick(null, 1, 1);
        ActionDialog menu = (ActionDialog) ShadowDialog.getLatestDialog();
        assertEquals("举报垃圾短信", menu.getListView().getAdapter().getItem(0));
        menu.getListView().performItemClick(null, 1, 1); // cancel
        assertFalse(menu.isShowing());
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // sending the report needs the phone's SMS service, which the host lacks
    }
}
