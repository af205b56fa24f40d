/*
 * Holds two tabs, an IdentifiedNumberFragment and an UnidentifiedNumberFragment, in a ViewPager
 * with a PagerSlidingTabStrip above it. The BaseFragmentActivity hooks set the layout, find the
 * views and tag the edit and back buttons. loadData registers a call-log ContentObserver and
 * attaches the pager adapter. On devices whose manufacturer matches the check in CallLogObserver,
 * each call-log change inspects the newest entry. If that entry is an outgoing call to a number
 * that is neither a phone contact nor on the SIM, the number is looked up on a pool thread, stored
 * when anything was identified, and announced by broadcast. onDestroy unregisters the observer.
 */
package com.velroto.reverselookup.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velroto.recognition.lib.VelrotoResourceMap;
import com.velroto.recognition.lib.view.PagerSlidingTabStrip;
import com.velroto.reverselookup.TelNumberQueryApi;
import com.velroto.reverselookup.entity.Calllog;
import com.velroto.reverselookup.entity.Incoming;
import com.velroto.reverselookup.fragment.IdentifiedNumberFragment;
import com.velroto.reverselookup.fragment.UnidentifiedNumberFragment;
import com.velroto.reverselookup.util.LogUtil;
import com.velroto.reverselookup.util.ThreadPoolManager;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 陌生号码加载页面，分为“已识别号码”和“未识别号码”
 */

public class StrangeCalllogActivity extends BaseFragmentActivity implements View.OnClickListener {

    static final String TAG = StrangeCalllogActivity.class.getSimpleName();

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ImageButton editButton;
    private RelativeLayout backLayout;

    private CallLogObserver observer;

    /**
     * Scans every row of the SIM phonebook provider and compares its "number" column to num by
     * exact string equality, so the same number stored with spaces or a country prefix does not
     * match. Any failure, including a null cursor or a missing column, is swallowed and reported
     * as not found.
     */
    static boolean isInSimContacts(Context context, String num) {
        boolean found = false;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://icc/adn");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("number"));
                if (num.equals(number)) {
                    found = true;
                    break;
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return found;
    }

    /**
     * Checks the contacts lookup first and falls back to the SIM only when no number came back.
     * The loop keeps the NUMBER of the last row, so a last match with a non-empty number is enough
     * to return true. A null cursor returns false without checking the SIM.
     */
    private boolean isKnownNumber(String number) {
        String[] projection = new String[] {
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER
        };
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            String response = "";
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                response = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
            }
            cursor.close();

            if (response == null || "".equals(response)) {
                return isInSimContacts(getApplicationContext(), number);
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得最近一条通话记录的号码，如果该记录不是拨出电话则返回null
     */
    private String getLastOutgoingNumber() {
        String number = null;
        String[] projection = new String[] {
                CallLog.Calls.TYPE, CallLog.Calls.NUMBER, CallLog.Calls.DATE
        };
        // The "limit 1" rides in the sort-order string, so only the newest row by date is
        // requested; with an empty call log moveToNext fails and null is returned.
        Cursor cur = getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, "date desc limit 1");
        // Returns null when the query yields no cursor; the cursor is closed after reading.
        if (cur == null) {
            return null;
        }
        try {
            if (cur.moveToNext()) {
                // Columns are read by index in projection order: 0 is TYPE and 1 is NUMBER.
                int type = cur.getInt(0);
                if (type == android.provider.CallLog.Calls.OUTGOING_TYPE) {
                    number = cur.getString(1);
                }
            }
        } finally {
            cur.close();
        }
        return number;
    }

    @Override
    protected final void initIntent() {
        setContentView(VelrotoResourceMap.getLayoutId(getApplicationContext(), "velroto_recognition_activity_strange_calllog"));
    }

    @Override
    protected final void initViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_tabs"));
        viewPager = (ViewPager) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_pager"));
        editButton = (ImageButton) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_bt_edit"));
        backLayout = (RelativeLayout) findViewById(VelrotoResourceMap.getViewId(getApplicationContext(), "velroto_recognition_rl_back"));
    }

    @Override
    protected final void initListeners() {
        // The tags are the cases onClick switches on: 1 opens IncomingSettingActivity and 2
        // finishes.
        editButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        editButton.setTag(1);
        backLayout.setTag(2);
    }

    @Override
    protected final void loadData() {
        // The observer is kept in a field so onDestroy can unregister it; notifyForDescendants is
        // true, so changes to single call entries under the URI also trigger onChange.
        observer = new CallLogObserver(this);
        getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);

        CallLogPagerAdapter pagerAdapter = new CallLogPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // 4 dp is turned into pixels for the screen density; at a density of 2.0 the margin is 8
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // The strip takes its tabs from this pager; the selected text colour comes from a colour
        // resource found by name, and the indicator is an opaque orange.
        tabStrip.setViewPager(viewPager);
        tabStrip.setSelectedTextColor(getResources().getColor(
                VelrotoResourceMap.getColorId(getApplicationContext(), "velroto_recognition_pw_title")));
        tabStrip.setShouldExpand(true);
        tabStrip.setIndicatorColor(Color.parseColor("#ffff9900"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering drops the provider's reference to the observer, which holds this activity;
        // nulling the field guards against a second unregister.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed from Integer, so only views tagged in initListeners may use this
        // listener.
        switch ((Integer) v.getTag()) {
        case 1: {
            Intent intent = new Intent(this, IncomingSettingActivity.class);
            startActivity(intent);
        }
            break;

        case 2:
            finish();
            break;
        }
    }

    /**
     * Keeps a reference to the activity to reach its private look-ups and its application context
     * from the worker task.
     */
    static final class CallLogObserver extends ContentObserver {
        final StrangeCalllogActivity activity;

        public CallLogObserver(StrangeCalllogActivity context) {
            super(new Handler());
            activity = context;
        }

        @Override
        public final void onChange(boolean selfChange) {
            LogUtil.d(TAG, "calllog changed");
            super.onChange(selfChange);
            // Only a device whose Build.MANUFACTURER equals this exact string takes this path; on
            // other devices a call-log change is only logged.
            if ("Meizu".equals(Build.MANUFACTURER)) {
                // Both getLastOutgoingNumber and isKnownNumber query content providers on the main
                // thread, since onChange is delivered through the main-thread handler.
                final String number = activity.getLastOutgoingNumber();
                LogUtil.e(TAG, "number = " + number);
                // An empty result (the latest call was not outgoing) or a number found in contacts
                // or on the SIM stops here, so only outgoing calls to unknown numbers are looked
                // up.
                if (!TextUtils.isEmpty(number) && !activity.isKnownNumber(number)) {
                    // The look-up and the insert run on the shared pool instead of on the
                    // observer's thread.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public final void run() {
                            Message msg = Message.obtain();
                            msg.what = 6;
                            Calllog calllog = new Calllog();
                            calllog.setNumber(number);
                            // The outgoing type is passed with the number to the query.
                            calllog.setType(CallLog.Calls.OUTGOING_TYPE);
                            try {
                                TelNumberQueryApi api = new TelNumberQueryApi(activity.getApplicationContext());
                                Incoming incoming = api.queryNumberInfo(calllog).getIncoming();
                                if (incoming != null) {
                                    // setTelnum puts the queried number on the record before it is
                                    // stored.
                                    incoming.setTelnum(number);
                                    String identify = incoming.getId();
                                    String loc = incoming.getTelloc();
                                    // 只有在号码可以识别识别或者归属地有显示的情况下才记录并进行提示
                                    if (identify != null || loc != null) {
                                        // The record is stored first; the broadcast that follows
                                        // carries no extras, only the action.
                                        api.insertNewIncoming(incoming);
                                        Intent intent = new Intent();
                                        // The "com.velroto.telcheck.single" action must match what
                                        // receivers listen for.
                                        intent.setAction("com.velroto.telcheck.single");
                                        activity.sendBroadcast(intent);
                                    }
                                }

                            } catch (Exception e) {
                                // queryNumberInfo throws no checked exception; a failed look-up
                                // (null result) ends here.
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Fixed two-page adapter: the page count and the titles both come from pageTitles, so the
     * cases in getItem must stay in step with that array.
     */
    public static final class CallLogPagerAdapter extends FragmentPagerAdapter {

        final StrangeCalllogActivity activity;

        private final String[] pageTitles = {
                "已识别号码", "未识别号码"
        };

        public CallLogPagerAdapter(StrangeCalllogActivity context, FragmentManager fm) {
            super(fm);
            activity = context;
        }

        @Override
        public final int getCount() {
            return pageTitles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, so each tab's fragment is normally created once and then kept by the
            // FragmentManager.
            Fragment fragment = null;
            switch (position) {
            case 0:
                fragment = new IdentifiedNumberFragment();
                break;
            case 1:
                fragment = new UnidentifiedNumberFragment();
                break;
            default:
                fragment = null;
                break;
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Positions outside 0..1 throw ArrayIndexOutOfBoundsException; the pager only asks for
            // positions below getCount.
            return pageTitles[position];
        }
    }

}
