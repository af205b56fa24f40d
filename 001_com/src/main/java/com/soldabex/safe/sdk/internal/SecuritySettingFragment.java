/*
 * Runs the antivirus settings screen on top of the SettingFragment view delegate.
 * bindEventListener finds each setting row by skin resource name and skips rows the layout lacks:
 * four check boxes read their value from AvPreferences and flip it on click, and three entries
 * track an event and open the ignore list, open the log, or start a virus database update. The
 * update shows a loading dialog, runs VirusDbManager.updateDb, and routes each outcome through
 * LibraryUpdateHandler, which closes that dialog and shows a message. Background and title depend
 * on whether module "06" is enabled.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.dialog.LoadingDialog;

/**
 * Antivirus settings
 */
public class SecuritySettingFragment extends
        MainFragment<SettingFragment, DataBinder> {
    @Override
    public Drawable getContentViewBackground() {
        // When getModule("06") is true the skin's common background is used; otherwise the base
        // fragment's background applies.
        return ModuleFacade.getKeyProvider().getModule("06")
                ? ThemeManager.getSkin().getDrawable("common_layout_bg")
                : super.getContentViewBackground();
    }

    @Override
    protected Class<SettingFragment> getViewDelegateClass() {
        return SettingFragment.class;
    }

    @Override
    protected void bindEventListener() {
        // The base binding runs first, and mViewDelegate is read right after it.
        super.bindEventListener();
        SettingFragment fragment = mViewDelegate;
        // The box shown under "av_setting_timing_scan" reads isAppInstallMonitoringEnabled but writes
        // "virus_app_install_monitoring" straight to the store; what it displays and what it stores
        // go through different accessors.
        SettingCheckBox checkBox = (SettingCheckBox) fragment.findView(fragment.getProxy().getResId("av_setting_timing_scan"));
        if (checkBox != null) {
            checkBox.setChecked(AvPreferences.getInstance().isAppInstallMonitoringEnabled());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the inverse of what is stored at click time, not of the
                    // box's current check mark.
                    boolean isAutoScan = AvPreferences.getInstance().isAppInstallMonitoringEnabled();
                    SettingFragment.setBoxChecked((SettingCheckBox) v, !isAutoScan);
                    AvPreferences.getInstance();
                    AvPreferences.prefs.putBoolean("virus_app_install_monitoring", !isAutoScan);
                }
            });
        }
        checkBox = (SettingCheckBox) fragment.findView(fragment.getProxy().getResId("av_setting_auto_cloud_scan"));
        if (checkBox != null) {
            // Each click re-reads isCloudScanEnabled for its toggle.
            checkBox.setChecked(AvPreferences.getInstance().isCloudScanEnabled());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOn = AvPreferences.getInstance().isCloudScanEnabled();
                    SettingFragment.setBoxChecked((SettingCheckBox) v, !isOn);
                    // Unlike the other three boxes, this one stores through setCloudScanEnabled
                    // rather than writing a key directly.
                    AvPreferences.getInstance().setCloudScanEnabled(!isOn);
                }
            });
        }
        checkBox = (SettingCheckBox) fragment.findView(fragment.getProxy().getResId("av_setting_auto_update_db"));
        if (checkBox != null) {
            // The click stores "db_auto_update" straight to the store.
            checkBox.setChecked(AvPreferences.getInstance().isDbAutoUpdateEnabled());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOn = AvPreferences.getInstance().isDbAutoUpdateEnabled();
                    SettingFragment.setBoxChecked((SettingCheckBox) v, !isOn);
                    AvPreferences.getInstance();
                    AvPreferences.prefs.putBoolean("db_auto_update", !isOn);
                }
            });
        }
        checkBox = (SettingCheckBox) fragment.findView(fragment.getProxy().getResId("av_setting_scan_sdcard"));
        if (checkBox != null) {
            // The click stores "scan_sd_card" straight to the store.
            checkBox.setChecked(AvPreferences.getInstance().isScanSdCardEnabled());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isOn = AvPreferences.getInstance().isScanSdCardEnabled();
                    SettingFragment.setBoxChecked((SettingCheckBox) v, !isOn);
                    AvPreferences.getInstance();
                    AvPreferences.prefs.putBoolean("scan_sd_card", !isOn);
                }
            });
        }

        // These rows are typed as SettingCheckBox but act as plain entries: a click tracks an
        // event and opens a screen or starts work, with no checked state kept.
        SettingCheckBox item = (SettingCheckBox) fragment.findView(fragment.getProxy().getResId("av_setting_ignore"));
        if (item != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1210, 1211 and 1209 are the event codes sent for the ignore list, log and
                    // update clicks.
                    EventTracker.track(1210);
                    LaunchFactory.start(getActivity(), IgnoreListFragment.class);
                }
            });
        }

        item = (SettingCheckBox) fragment.findView(fragment.getProxy().getResId("av_setting_log"));
        if (item != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track(1211);
                    LaunchFactory.start(getActivity(), LogFragment.class);
                }
            });
        }
        item = (SettingCheckBox) fragment.findView(fragment.getProxy().getResId("av_setting_update_db"));
        if (item != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.track(1209);
                    SettingFragment viewDelegate = mViewDelegate;
                    // The dialog is stored on the view delegate so LibraryUpdateHandler can
                    // dismiss it when a result arrives.
                    viewDelegate.loadingDialog = LoadingDialog.show((Activity) viewDelegate.getContext(),
                            viewDelegate.getProxy().getStringByName("av_setting_library_updating"));
                    updateLibrary();
                }
            });
            // Runs once while binding, right after the update row is wired, not on each click; it
            // is skipped when the layout has no update row.
            AntivirusProvider.getAntivirus().refresh();
        }
    }

    private void updateLibrary() {
        // A fresh handler per update; the callbacks below only post message codes to it, and the
        // handler does all UI work.
        final LibraryUpdateHandler handler = new LibraryUpdateHandler(this);
        VirusDbManager.updateDb(new VirusDbListener() {
            @Override
            public void onError(int errorCode) {
                // 1 is reported as missing network, 4 as a failed update
                switch (errorCode) {
                    // Any other error code matches no case and posts no message.
                    case 1:
                        handler.sendEmptyMessage(LibraryUpdateHandler.MSG_NO_NETWORK);
                        break;
                    case 4:
                        handler.sendEmptyMessage(LibraryUpdateHandler.MSG_UPDATE_FAILED);
                        break;
                }
            }

            @Override
            public void onResult(int result) {
                switch (result) {
                    case VirusDbListener.STATUS_UPDATED:
                        // Both an updated and an unchanged database record the check time in epoch
                        // milliseconds; a failure does not.
                        AvPreferences.getInstance().setLastCheckTime(System.currentTimeMillis());
                        handler.sendEmptyMessage(LibraryUpdateHandler.MSG_UPDATE_SUCCESS);
                        break;
                    case VirusDbListener.STATUS_UNCHANGED:
                        AvPreferences.getInstance().setLastCheckTime(System.currentTimeMillis());
                        handler.sendEmptyMessage(LibraryUpdateHandler.MSG_LIBRARY_HIGHEST);
                        break;
                    case VirusDbListener.STATUS_FAILED:
                        handler.sendEmptyMessage(LibraryUpdateHandler.MSG_UPDATE_FAILED);
                        break;
                }
            }
        });
    }

    @Override
    public String toolbarTitle() {
        // With module "06" enabled a fixed title replaces the skin's av_setting_title string.
        if (ModuleFacade.getKeyProvider().getModule("06")) {
            return "安全扫描-设置";
        }
        return ThemeManager.getSkin().getStringByName("av_setting_title");
    }
}
