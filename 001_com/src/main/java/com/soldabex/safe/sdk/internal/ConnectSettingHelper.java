/*
 * Binds the connection-settings screen for one followed contact, and sends the requests that end
 * the connection, change a notification permission, or rename or regroup the contact. The static
 * bindSettingView fills the fragment's shared fields (entity, service locator, note, group,
 * header, operate and offline views) before it wires the toolbar and tab pager, so the fragment's
 * later code can rely on them. Each instance method builds a request string, sends it
 * asynchronously and reacts in a callback. cancelConnect removes the stored connection, closes two
 * screens and posts a list-changed event; changePermission hands the reply to
 * PermissionChangeCallback; renameEntity shows a success or failure toast.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.HeartGroup;
import com.soldabex.safe.module.heartconnect.presenter.ConnectSettingActivity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.RoundImageView;
import com.soldabex.safe.ui.ToolBar;

import org.json.JSONObject;

public final class ConnectSettingHelper implements DataBinder {

    /**
     * Must run once the fragment's views exist, because every view comes from findView. When
     * entity is null, the mobile, note, group and avatar views keep their layout defaults, but the
     * pager adapter is still built with that null entity.
     */
    public static void bindSettingView(final ConnectSettingActivity activity, final HeartEntity entity, final ConnectSettingFragment fragment) {
        fragment.heartEntity = entity;
        fragment.serviceLocatorHolder = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        // Views are looked up through the skin's resource names
        ToolBar toolbar = (ToolBar) fragment.findView(fragment.getSkin().getId("toolbar_connect_setting"));
        fragment.userHeaderView = (RoundImageView) fragment.findView(fragment.getSkin().getId("riv_user_header"));
        TextView tvConnectMobile = (TextView) fragment.findView(fragment.getSkin().getId("tv_connect_mobile"));
        fragment.connectNoteView = (TextView) fragment.findView(fragment.getSkin().getId("tv_connect_note"));
        fragment.connectGroupView = (TextView) fragment.findView(fragment.getSkin().getId("tv_connect_group"));
        TabLayout tabLayout = (TabLayout) fragment.findView(fragment.getSkin().getId("tab_layout"));
        ViewPager vpSettingContent = (ViewPager) fragment.findView(fragment.getSkin().getId("vp_setting_content"));
        TextView tvChangeNote = (TextView) fragment.findView(fragment.getSkin().getId("tv_change_note"));
        // Paint.setFlags replaces the paint's whole flag set, so after this call the underline is
        // the only flag on this text's paint.
        tvChangeNote.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvChangeGroup = (TextView) fragment.findView(fragment.getSkin().getId("tv_change_group"));
        // The change-group link is styled only when the skin's layout provides it, unlike the
        // change-note link above.
        if (tvChangeGroup != null) {
            tvChangeGroup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        fragment.operateLayout = (LinearLayout) fragment.findView(fragment.getSkin().getId("layout_operate"));
        fragment.netBadView = (EmptyView) fragment.findView(fragment.getSkin().getId("layout_net_bad"));
        // Network state is read at bind time only. With a connection the operation buttons show
        // and the offline view hides; without one it is the reverse.
        fragment.operateLayout.setVisibility(Network.isAvailable(SdkEnvironment.getContext()) ? View.VISIBLE : View.GONE);
        fragment.netBadView.setVisibility(Network.isAvailable(SdkEnvironment.getContext()) ? View.GONE : View.VISIBLE);
        toolbar.setOnToolbarClickListener(new SettingToolbarListener(fragment, activity));
        if (entity != null) {
            tvConnectMobile.setText(fragment.getSkin().getString("hc_connect_user_mobile", entity.getFollowPhone()));
            // TextUtils.isEmpty treats null and "" alike, so a missing label falls back to the
            // locally stored setting for the followed phone.
            if (TextUtils.isEmpty(entity.heartLabel)) {
                fragment.connectNoteView.setText(fragment.getSkin().getString("hc_connect_user_note", ConnectSettingProvider.getConnectSetting(entity.getFollowPhone())));
            } else {
                fragment.connectNoteView.setText(fragment.getSkin().getString("hc_connect_user_note", entity.heartLabel));
            }

            // An entity with no group is shown under HeartGroup.Other.
            if (!EmptyChecks.isEmpty(entity.group)) {
                fragment.setGroupName(HeartGroup.getGroup(entity.group));
            } else {
                fragment.setGroupName(HeartGroup.Other.getGroup());
            }

            HomeModuleProvider.getInstance();
            // The avatar is looked up by followed phone number; with no stored bitmap, the skin's
            // default header drawable is used.
            Bitmap bm = AvatarManager.getInstance().loadBitmap(entity.getFollowPhone());
            if (bm != null) {
                fragment.userHeaderView.setImageBitmap(bm);
            } else {
                fragment.userHeaderView.setImageResource(fragment.getSkin().getResourceId(SkinProxy.R2.drawable, "common_ic_default_header"));
            }

        }
        // SettingPagerAdapter is an inner class of the fragment, hence fragment.new; it uses the
        // activity's support fragment manager for the pages.
        ConnectSettingFragment.SettingPagerAdapter adapter = fragment.new SettingPagerAdapter(activity.getSupportFragmentManager(), entity);
        vpSettingContent.setAdapter(adapter);
        // Called after setAdapter so the tabs are created from the adapter's pages.
        tabLayout.setupWithViewPager(vpSettingContent);
    }


    /**
     * entity is dereferenced before anything is sent, so it must be non-null; fragment may be
     * null, which only skips closing the screens.
     */
    public final void cancelConnect(final ConnectSettingFragment fragment, final HeartEntity entity) {
        Logger2.e("hc_debug", "cancel connect start");
        // The request pairs the user's own number with the followed phone.
        String endConnectionRequest = RequestBuilder.buildEndConnectionRequest(entity.getNumber(), entity.getFollowPhone());
        Logger2.e("hc_debug", "cancel connect  arguments:+++++++++++==:" + endConnectionRequest);
        HttpClient2.request(endConnectionRequest, new ResultCallback3<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; the list-changed event below is not posted on
                // this path.
                e.printStackTrace();
                Logger2.e("hc_debug", "cancel connect  failed:-------------" + e.getMessage());
            }

            @Override
            public void onSuccess(JSONObject result) {
                Logger2.e("hc_debug", "cancel connect  result:===================:" + result.toString());
                boolean success = HeartResponseParser.isSuccess(result);
                Logger2.e("hc_debug", "cancel connect  success:-------------");
                // The stored connection is removed only when the parser accepts the reply; the
                // screens close only when a fragment was passed.
                if (success) {
                    ConnectStatusStore.getInstance().removeConnect(entity);
                    if (fragment != null) {
                        // Both the settings screen and the protect-history screen are finished,
                        // since the contact they show is no longer connected.
                        ActivityStack.getInstance().finishActivityOfClass(ConnectSettingActivity.class);
                        ActivityStack.getInstance().finishActivityOfClass(HeartProtectHistoryActivity.class);
                        if (fragment.heartEntity != null && fragment.heartEntity.getFollowPhone() != null) {
                            HeartAddressCache.getInstance(UserAuthenticationProvider.getUserAuthentication().getPhoneNumber());
                            String followPhone = fragment.heartEntity.getFollowPhone();
                            HeartAddressCache.getAddress(followPhone);
                        }
                    }
                }

                // 通知关注列表更新
                EventMessage message = new EventMessage("list_changed");
                // Posted after every reply that reaches onSuccess, whether or not the server
                // reported success, so listeners reload the follow list either way.
                EventBus.Holder.getInstance().post(message);

            }
        }, null);
    }

    /**
     * Sends the notification-setting change; the reply goes to PermissionChangeCallback, which
     * only logs or toasts.
     */
    public final void changePermission(final String number, final String followNum, final int permission, final int actionType, boolean permissionOpened) {
        Logger2.e("hc_debug", "change permission start");

        String changePermissionParams;
        // The argument order depends on permission. With 1 the pair is (number, followNum); any
        // other value swaps it. For example, number "A", followNum "B", permission 2 builds the
        // request with ("B", "A", ...).
        if (permission == 1) {
            changePermissionParams = RequestBuilder.buildNotifySettingRequest(number, followNum, permission, actionType, permissionOpened);
        } else {
            changePermissionParams = RequestBuilder.buildNotifySettingRequest(followNum, number, permission, actionType, permissionOpened);
        }
        Logger2.e("hc_debug", "change permission arguments:+++++++++++==:" + changePermissionParams);
        HttpClient2.request(changePermissionParams, new PermissionChangeCallback(this), null);
    }

    /**
     * The entity's current group and label are sent together, so callers set entity.group or
     * entity.heartLabel before calling; grouping only picks the word shown in the toast.
     */
    public final void renameEntity(HeartEntity entity, final boolean grouping) {
        String defaultNumber = entity.getNumber();
        String followedNumber = entity.getFollowPhone();
        String group = entity.group;
        String modifiedName = entity.heartLabel;
        String params = DeviceInfo.toRequest(new HeartInfoRequest(defaultNumber, followedNumber, group, modifiedName));
        final String msg;
        // The toast is prefixed with "分组" (group) when grouping, otherwise "昵称" (nickname), and
        // then says whether the change succeeded or failed.
        if (grouping) {
            msg = "分组";
        } else {
            msg = "昵称";
        }
        SdkEntry.requestJson(params, new ResultCallback3<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                String text = (msg + "修改失败！");
                ToastUtil.ToastManager.getInstance().show(text);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Success means the parsed code is exactly 200; any other code takes the failure
                // toast, just like a transport error.
                boolean success = ResponseParser2.parse(result).code == 200;
                if (success) {
                    String text = (msg + "修改成功！");
                    ToastUtil.ToastManager.getInstance().show(text);
                } else {
                    String text = (msg + "修改失败!");
                    ToastUtil.ToastManager.getInstance().show(text);
                }
            }
        });
    }
}
