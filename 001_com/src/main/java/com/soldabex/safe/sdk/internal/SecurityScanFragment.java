/*
 * Shows the security-scan home screen and turns the stored last-scan timestamp into a
 * skin-localized "time since last scan" label. setContext captures the host activity, initViews
 * binds the scan buttons, log button and time label through skin-resolved ids, and refreshScanTime
 * writes the text from formatLastScanTime into that label, so initViews must run before
 * refreshScanTime.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SecurityScanFragment extends BaseFragment2 {

    /**
     * Set in setContext by casting the context, so a context that is not a BaseActivity throws
     * ClassCastException there.
     */
    private BaseActivity activity;

    public ImageView logButton;
    public LinearLayout allScanButton;
    public LinearLayout fastScanButton;

    public TextView scanTimeText;

    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getLayout("security_scan_main_layout");
    }

    @Override
    public final void setContext(Context context) {
        super.setContext(context);
        activity = (BaseActivity) context;
    }

    public final void initViews() {
        allScanButton = (LinearLayout) findView(ThemeManager.getSkin().getId("btn_all_antivirus"));
        fastScanButton = (LinearLayout) findView(ThemeManager.getSkin().getId("btn_fast_antivirus"));
        logButton = (ImageView) findView(ThemeManager.getSkin().getId("log_btn"));
        scanTimeText = (TextView) findView(ThemeManager.getSkin().getId("virus_scan_time_hour"));
    }

    public final void refreshScanTime() {
        scanTimeText.setText(formatLastScanTime());
    }

    /**
     * Formats the current time and parses it back with the same pattern, so both instants are
     * truncated to whole seconds before subtracting. An empty stored value returns the "scantitle"
     * string; a parse failure is printed and returns null.
     */
    public final String formatLastScanTime() {
        Date curDate =  new Date();
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(curDate);

        String mRetScanTime = null;

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            AvPreferences.getInstance();
            String lastScanTimeStr = AvPreferences.prefs.getString("last_scan_time", "");
            if(lastScanTimeStr.equals("")){
                mRetScanTime = ThemeManager.getSkin().getString("scantitle");
            }
            else {
                Date curTime = simpleDateFormat.parse(date);
                Date lastScanTime = simpleDateFormat.parse(lastScanTimeStr);
                long diff = curTime.getTime() - lastScanTime.getTime();

                // Splits diff into remainders per unit, e.g. diff 90,061,000 ms gives 1 day, 1
                // hour, 1 minute and 1 second, and only the largest nonzero unit is reported, here
                // "virus_day_last" with 1.
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000 * 60 * 60) - days * 24);
                long minutes = (diff / (1000 * 60) - days * 24 * 60 - hours * 60);
                long seconds = (diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60);

                // A zero difference or a stored time in the future matches no branch, so the
                // result stays null.
                if (days > 0) {
                    mRetScanTime = ThemeManager.getSkin().format("virus_day_last", days);
                } else if (hours > 0) {
                    mRetScanTime = ThemeManager.getSkin().format("virus_hour_last", hours);
                } else if (minutes > 0) {
                    mRetScanTime = ThemeManager.getSkin().format("virus_minute_last", minutes);
                } else if (seconds > 0) {
                    mRetScanTime = ThemeManager.getSkin().format("virus_second_last", seconds);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return  mRetScanTime;
    }

}
