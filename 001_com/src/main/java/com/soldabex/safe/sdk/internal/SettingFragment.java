/*
 * The settings screen fragment. createView inflates the skin's "av_setting_layout" inside a scroll
 * view. The typed getters look up each check box by its skin id name whenever they are called.
 * showLoading and hideLoading manage one loading dialog through the public loadingDialog field.
 */
package com.soldabex.safe.sdk.internal;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.dialog.LoadingDialog;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public class SettingFragment extends BaseFragment2 {

    public MaterialDialog loadingDialog;

    @Override
    protected final View createView() {
        // The scroll view lets the inflated settings layout scroll when it is taller than the
        // screen; the scrollbar itself is hidden.
        ScrollView scrollView = new ScrollView(getViewContext());
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setVerticalScrollBarEnabled(false);
        View child = getSkin().inflate(getSkin().getLayout("av_setting_layout"));
        scrollView.addView(child);
        return scrollView;
    }

    public final SettingCheckBox getTimingScanBox() {
        // Like the other getters, this resolves the id through the skin on every call and casts
        // the result, so the view under that id must be a SettingCheckBox.
        return (SettingCheckBox) findView(getSkin().getIdRes("av_setting_timing_scan"));
    }

    public final SettingCheckBox getAutoCloudScanBox() {
        return (SettingCheckBox) findView(getSkin().getIdRes("av_setting_auto_cloud_scan"));
    }

    public final SettingCheckBox getAutoUpdateDbBox() {
        return (SettingCheckBox) findView(getSkin().getIdRes("av_setting_auto_update_db"));
    }

    public final SettingCheckBox getScanSdcardBox() {
        return (SettingCheckBox) findView(getSkin().getIdRes("av_setting_scan_sdcard"));
    }

    public final SettingCheckBox getIgnoreBox() {
        return (SettingCheckBox) findView(getSkin().getIdRes("av_setting_ignore"));
    }

    public final SettingCheckBox getLogBox() {
        return (SettingCheckBox) findView(getSkin().getIdRes("av_setting_log"));
    }

    public final SettingCheckBox getUpdateDbBox() {
        return (SettingCheckBox) findView(getSkin().getIdRes("av_setting_update_db"));
    }

    public static void setBoxChecked(SettingCheckBox box, boolean checked) {
        box.setChecked(checked);
    }

    public final void showLoading() {
        String text = getSkin().getString("av_setting_library_updating");
        // The view context is cast to Activity, so this only works while the fragment is attached
        // to an Activity context.
        loadingDialog = LoadingDialog.show((Activity) getViewContext(), text);
    }

    public final void hideLoading() {
        // Clearing the field after dismissing makes a repeated hideLoading, or one with no prior
        // showLoading, do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
