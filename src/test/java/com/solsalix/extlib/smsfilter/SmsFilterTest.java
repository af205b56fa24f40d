package com.solsalix.extlib.smsfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.BlackListStore;
import com.solsalix.extlib.smsfilter.data.FilterConfig;
import com.solsalix.extlib.smsfilter.data.ListDeleter;
import com.solsalix.extlib.smsfilter.widget.ListDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SmsFilterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the loaders' background work and its delivery on the main thread finish. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            SystemClock.sleep(10);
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
        assertEquals(1, count(new ListDeleter().query(app)));
        assertTrue(FilterManager.getInstance(app).isInWhiteList("10086"));
        addByHand(list, "0086 10086", "again");
        assertEquals(1, count(new ListDeleter().query(app)));
        // an empty number is not stored
        addByHand(list, "", "none");
        assertEquals(1, count(new ListDeleter().query(app)));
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
}
