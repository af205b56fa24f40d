package com.velroto.reverselookup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.com.wo.ReadOnlyProvider;
import cn.com.wo.R;
import cn.com.wo.flow.PhoneActivity;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.reverselookup.app.ApplicationContext;
import com.velroto.reverselookup.fragment.IdentifiedNumberFragment;
import com.velroto.reverselookup.fragment.UnidentifiedNumberFragment;
import com.velroto.reverselookup.service.RecognitionAsyncService;
import com.velroto.reverselookup.util.ApiConstants;
import com.velroto.stub.NumberLookupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The caller-ID record row: the dial guide, the call-log look-up it starts, and the strange-call log. */
@RunWith(RobolectricTestRunner.class)
public class DialGuideTest {

    /** The phone's call log: number and call type. */
    public static final class FakeCallLog extends ReadOnlyProvider {
        static final List<Object[]> calls = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int id = 0; id < calls.size(); id++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = CallLog.Calls.NUMBER.equals(projection[i]) ? calls.get(id)[0]
                            : CallLog.Calls.TYPE.equals(projection[i]) ? calls.get(id)[1] : id;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private NumberLookupServer server;

    @Before
    public void setUp() throws Exception {
        server = new NumberLookupServer();
        server.list("10086", "城市服务热线", "s2002");
        ApiConstants.baseUrl = server.getBaseUrl();
        ApiConstants.apiKey = "key";
        ApiConstants.uid = "uid";
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            secret.append((char) ('a' + i % 26));
        }
        ApiConstants.apiSecret = secret.toString();
        ApplicationContext.getInstance().init(app);
        FakeCallLog.calls.clear();
        Robolectric.setupContentProvider(FakeCallLog.class, CallLog.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiConstants.apiKey = "";
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** PhoneActivity, switched on, opens the dial guide from its record row on the first run. */
    private DialGuideActivity openDialGuide() {
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        phone.findViewById(R.id.gnyjkg_img).performClick();
        phone.findViewById(R.id.record_view).performClick();
        Intent guide = shadowOf(phone).getNextStartedActivity();
        assertEquals(DialGuideActivity.class.getName(), guide.getComponent().getClassName());
        shadowOf(app).clearStartedServices();
        return Robolectric.buildActivity(DialGuideActivity.class, guide).setup().get();
    }

    private View view(android.app.Activity a, String name) {
        return a.findViewById(VelrotoResourceMap.getViewId(app, name));
    }

    @Test
    public void dialGuideShowsTheServiceCountAndStartsTheLookUpOnce() throws Exception {
        final DialGuideActivity guide = openDialGuide();
        final TextView count = (TextView) view(guide, "velroto_recognition_tv_recoginize_number");
        waitFor(() -> count.getText().length() > 0);
        assertTrue(count.getText().toString(), count.getText().toString().contains("0.00亿"));

        TextView button = (TextView) view(guide, "velroto_recognition_bt_dail_recoginize");
        assertEquals("点击识别", button.getText().toString());
        button.performClick();
        assertEquals("正在识别中", button.getText().toString());
        assertEquals(View.VISIBLE, view(guide, "velroto_recognition_iv_recongize_anim").getVisibility());
        // a second tap while it runs starts nothing more
        button.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RecognitionAsyncService.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static List<String> rows(ListFragment f) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = f.getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    @Test
    public void afterTheLookUpTheUnidentifiedTabListsTheNumberTheServiceCouldNotName() throws Exception {
        FakeCallLog.calls.add(new Object[]{"10086", CallLog.Calls.INCOMING_TYPE});
        // a hotline the directory doesn't list
        FakeCallLog.calls.add(new Object[]{"4001112222", CallLog.Calls.INCOMING_TYPE});
        FakeCallLog.calls.add(new Object[]{"13800138000", CallLog.Calls.OUTGOING_TYPE});
        FakeCallLog.calls.add(new Object[]{"13800138000", CallLog.Calls.OUTGOING_TYPE});
        final DialGuideActivity guide = openDialGuide();
        view(guide, "velroto_recognition_bt_dail_recoginize").performClick();
        Robolectric.buildService(RecognitionAsyncService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        waitFor(() -> guide.isFinishing());
        Intent log = shadowOf(guide).getNextStartedActivity();
        assertEquals(StrangeCalllogActivity.class.getName(), log.getComponent().getClassName());

        StrangeCalllogActivity strange = Robolectric.buildActivity(StrangeCalllogActivity.class, log).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> identified = null, unidentified = null;
        for (Fragment f : strange.getSupportFragmentManager().getFragments()) {
            if (f instanceof IdentifiedNumberFragment) {
                identified = rows((ListFragment) f);
            } else if (f instanceof UnidentifiedNumberFragment) {
                unidentified = rows((ListFragment) f);
            }
        }
        assertEquals("[城市服务热线 10086 服务号码]", String.valueOf(identified));
        assertEquals("[4001112222, 13800138000]", String.valueOf(unidentified));
    }
}
