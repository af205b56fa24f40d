/*
 * Hosts the notification manager screen. It pairs NfManageViewDelegate for the views with an
 * AppListPresenter that loads the app list into it. Once the view exists it builds the views,
 * loads the list and registers a receiver that reloads the list when an app-removed action
 * arrives; the receiver is unregistered when the view is destroyed. The toolbar menu shows a box
 * icon that opens the notification box screen.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;

/**
 * 通知管理界面
 */
public class NfManageFragment extends MainFragment {

    private ActionReceiver receiver = new ActionReceiver() {
        @Override
        public String[] getActions() {
            return new String[]{"action_app_remove"};
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, and only action_app_remove, the single action listed by
            // getActions, triggers a reload.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("action_app_remove".equals(action)) {
                ((AppListPresenter) mBinder).loadAppList(((NfManageViewDelegate) mViewDelegate));
            }
        }
    };

    @Override
    public DataBinder getDataBinder() {
        return newBinder();
    }

    @Override
    protected Class<NfManageViewDelegate> getViewDelegateClass() {
        return NfManageViewDelegate.class;
    }

    /**
     * 工厂模式
     */
    private static AppListPresenter newBinder() {
        return new AppListPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super.onViewCreated runs first, and initViews then creates the list, adapter and
        // listeners before loadAppList is given the delegate.
        super.onViewCreated(view, savedInstanceState);

        ((NfManageViewDelegate) mViewDelegate).initViews();
        ((AppListPresenter) mBinder).loadAppList(((NfManageViewDelegate) mViewDelegate));

        //注册广播接收者
        ReceiverRegistry.SingletonHolder.getInstance().register(receiver);
    }

    @Override
    public void onDestroyView() {
        // This unregister pairs with the register in onViewCreated, so the receiver's life matches
        // the view's.
        ReceiverRegistry.SingletonHolder.getInstance().unregisterInternal(receiver, true);
        super.onDestroyView();
    }

    @Override
    public String toolbarTitle() {
        return ((NfManageViewDelegate) mViewDelegate).getSkinProxy().getStringByName("nf_module_name");
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ((NfManageViewDelegate) mViewDelegate).getSkinProxy().getDrawable("nf_box_icon");
    }

    @Override
    public boolean toolbarMenuVisible() {
        return true;
    }

    @Override
    public void toolbarMenuClick() {
        super.toolbarMenuClick();
        // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity if it is already on top instead of
        // stacking another copy.
        Intent intent = LaunchFactory.create(NotifyBoxFragment.class
                , null, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        UserPerceptionProvider.getPerception().setLevel(1404);
    }

}
