/*
 * Hosts the main settings screen. MainFragment builds a HeartConnMainSettingViewDelegate from
 * getViewDelegateClass and a binder from getDataBinder. onViewCreated cross-links the two: the
 * delegate gets the binder and the SMS-inform checkbox, and the binder gets the delegate as its
 * switchView. The settings request is then sent with the binder as the JSON callback. The links
 * are set before the request is sent, so the binder can reach the view when the reply arrives.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.activity.MainFragment;

/**
 * Shows the main settings screen through a HeartConnMainSettingViewDelegate and a
 * HeartConnMainSettingBinder.
 */
public class HeartConnectSettingFragment extends MainFragment {

    @Override
    public DataBinder getDataBinder() {
        // Each call builds a new binder, so the binder used is the instance MainFragment keeps in
        // mBinder.
        return createDataBinder();
    }

    @Override
    public String toolbarTitle() {
        return SkinResources.getFormattedString("hc_main_setting_title");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HeartConnMainSettingViewDelegate viewDelegate = (HeartConnMainSettingViewDelegate) mViewDelegate;
        viewDelegate.smsInformSetting = (HeartConnMainSettingBinder) mBinder;
        viewDelegate.smsInformCheckBox = (SettingCheckBox) viewDelegate.findView("hc_setting_sms_inform_cb");
        // The delegate receives its own click events for the SMS-inform checkbox.
        viewDelegate.bindClickListener(viewDelegate, new String[]{"hc_setting_sms_inform_cb"});
        ((HeartConnMainSettingBinder) mBinder).switchView = (HeartConnMainSettingViewDelegate) mViewDelegate;
        SdkEntry.requestJson(DeviceInfo.buildPayload(new FetchSettingRequest()),(HeartConnMainSettingBinder) mBinder);
    }

    @Override
    protected Class<HeartConnMainSettingViewDelegate> getViewDelegateClass() {
        return HeartConnMainSettingViewDelegate.class;
    }

    private static HeartConnMainSettingBinder createDataBinder() {
        return new HeartConnMainSettingBinder();
    }

    @Override
    public Drawable getContentViewBackground() {
        // Only key "06" gets the skin background; for any other key, null is returned.
        return ModuleFacade.getKeyProvider().matchesPrimaryKey("06") ? ((HeartConnMainSettingViewDelegate) mViewDelegate).getSkinProxy().getDrawable("common_layout_bg") : null;
    }
}
