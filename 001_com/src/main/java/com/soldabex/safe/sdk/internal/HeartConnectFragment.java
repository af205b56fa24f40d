/*
 * Runs the heart-connect list screen. It names its view delegate and binder, shows cached banners
 * and then fetches fresh ones, and wires the delegate's adapter and banner clicks to the login,
 * submit, history and dialog flows. Four event subscribers are registered in onViewCreated and
 * unregistered in onDestroy. They reload the list, re-check the network, patch one entry's
 * new-message flag, or show the guide dialog, and some act only when getAppState reports the main
 * tab activity on top. The excludedPhones list is shared scratch state, rebuilt from the
 * delegate's fetchedList before each launch of the submit or init-data screens.
 */
package com.soldabex.safe.sdk.internal;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.InitDateActivity;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.banner.BannerEntity;
import com.soldabex.safe.ui.banner.BannerView;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HeartConnectFragment extends MainFragment {

    /**
     * Kept as fields so that onDestroy unregisters the same instances that onViewCreated
     * registered.
     */
    HeartEntityUpdateObserver heartEntityObserver = new HeartEntityUpdateObserver();
    ForegroundStateObserver foregroundObserver = new ForegroundStateObserver();
    NetworkStateObserver networkObserver = new NetworkStateObserver();
    /**
     * Null until the help menu click or a type-1 banner click looks it up; the banner path reuses
     * a value that is already set.
     */
    public ServiceLocator heartConnectModule;

    /**
     * Cleared and refilled with the follow phone of every fetched entity right before each launch,
     * so the launched screen receives the phones already on the list.
     */
    private ArrayList<String> excludedPhones = new ArrayList<>();


    /**
     * Every cast of mViewDelegate to HeartConnectFragment2 in this class assumes the delegate is
     * of the type returned here.
     */
    @Override
    protected Class<HeartConnectFragment2> getViewDelegateClass() {
        return HeartConnectFragment2.class;
    }

    @Override
    public DataBinder getDataBinder() {
        // Returns a new controller on each call; onViewCreated and HeartEntityUpdateObserver cast
        // mBinder to HeartConnectController.
        return createBinder();
    }

    private static HeartConnectController createBinder() {
        return new HeartConnectController();
    }

    @Override
    public String toolbarTitle() {

        return ThemeManager.getSkin().getStringByName("hc_title");
    }

    @Override
    public Drawable getContentViewBackground() {
        // Supplies the common layout background only when the primary key matches the literal
        // "06"; any other key yields null.
        if(ModuleFacade.getKeyProvider().matchesPrimaryKey("06")){
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        }

        return null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((HeartConnectController) mBinder).initView(this, (HeartConnectFragment2) mViewDelegate);

        // initView has already run on the line above, so the delegate is initialised before
        // banners are set and listeners are bound.
        HeartConnectController binder = (HeartConnectController) mBinder;
        HeartConnectFragment2 delegate = (HeartConnectFragment2) mViewDelegate;
        String bannerArgument = DeviceInfo.buildRequestArgs(new RequestBuilder.BannerRequest(false));
        Logger2.e("kestrel", " get banner data argument" + bannerArgument);
        // Cached banners stored under the current user id are shown at once, and the request below
        // later hands its result to BannerCallback with the same binder and delegate.
        delegate.setBanners(BannerDataCache.loadBanners(UserAuthenticationProvider.getUserAuthentication().getUserId()));
        HttpClient2.execute(bannerArgument, new HeartConnectController.BannerCallback(binder, delegate), null);

        // Each subscriber registered here has a matching unregister in onDestroy, so a new
        // subscriber needs both calls.
        EventBus.InstanceHolder.getInstance().register(heartEntityObserver);

        EventBus.InstanceHolder.getInstance().register(foregroundObserver);
        EventBus.InstanceHolder.getInstance().register(networkObserver);

        EventBus.InstanceHolder.getInstance().register(loginObserver);

        // Listeners are attached after initView; HeartEntityUpdateObserver repeats the same
        // initView-then-bind order when it rebuilds the view.
        bindViewListeners();

        // Guests see the guide dialog on every view creation; for other cases the guide comes only
        // through loginObserver.
        if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            ((HeartConnectFragment2) mViewDelegate).showGuideDialog();
        }
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawableByName("common_ic_settings");
    }

    @Override
    public Drawable toolbarSecMenuDrawable() {
        return ThemeManager.getSkin().getDrawableByName("common_ic_help");
    }

    @Override
    public void toolbarMenuClick() {

        // Settings open only for a signed-in user; otherwise the tap starts login instead.
        if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            startActivity(LaunchFactory.create(HeartConnectSettingFragment.class, null));
        } else {
            UserAuthenticationProvider.getUserAuthentication().login();
        }

    }

    @Override
    public void toolbarSecMenuClick() {
        // The module is looked up lazily here and on type-1 banner clicks.
        heartConnectModule = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        // Opens the bundled help page asset through the module's dialog helper.
        heartConnectModule.getDialogs().showDialog(getContext(),"file:///android_asset/html/heart_help.html");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The network is re-checked on every resume, so returning to the screen reloads the list
        // whenever a connection exists.
        updateNetworkView();
    }

    private void updateNetworkView() {
        // Offline shows the no-network view and skips loading; online hides that view and calls
        // loadData each time.
        boolean isNetWork = Network.isConnected(SdkEnvironment.getContext());
        if (!isNetWork) {
            ((HeartConnectFragment2) mViewDelegate).setNoNetVisibility(View.VISIBLE);
        } else {
            ((HeartConnectFragment2) mViewDelegate).setNoNetVisibility(View.GONE);
            ((HeartConnectFragment2) mViewDelegate).loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The list is redrawn only when the fragment becomes visible and the delegate, its
        // recycler view and its adapter all exist; this hint can arrive before the view is
        // created.
        if (isVisibleToUser) {
            if (((HeartConnectFragment2) mViewDelegate) != null && ((HeartConnectFragment2) mViewDelegate).recyclerView != null
                    && ((HeartConnectFragment2) mViewDelegate).recyclerView.getAdapter() != null) {
                ((HeartConnectFragment2) mViewDelegate).recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        EventBus.InstanceHolder.getInstance().unregister(heartEntityObserver);

        EventBus.InstanceHolder.getInstance().unregister(foregroundObserver);

        EventBus.InstanceHolder.getInstance().unregister(networkObserver);

        EventBus.InstanceHolder.getInstance().unregister(loginObserver);
    }

    /**
     * Apply-again resends the connect request for the entity, while cancel sends an unfollow
     * through cancelConnect; both buttons dismiss the dialog afterwards.
     */
    private void showReapplyDialog(final HeartEntity entity) {
        final SkinProxy skinProxy = ThemeManager.getSkin();
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setTitle(skinProxy.getStringByName("app_name"));
        dialog.setMessage(skinProxy.getStringByName("hc_apply_for_heart_connect_again"));
        dialog.setPositiveButton(skinProxy.getStringByName("hc_apply_again"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendConnectRequest(entity);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(skinProxy.getStringByName("hc_cancel_apply"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelConnect(entity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void cancelConnect(final HeartEntity entity) {
        // Unfollow sends the entity's own number and its follow phone. On success the list reloads
        // if the delegate still exists, and protect logs stored under the follow phone are deleted
        // either way.
        HttpClient2.execute(RequestBuilder.buildUnfollowRequest(entity.getNumber(), entity.getFollowPhone()), new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (HeartConnectFragment.this.mViewDelegate != null) {
                    ((HeartConnectFragment2) mViewDelegate).loadData();
                }
                ProtectLogDao.SingletonHolder.getInstance().deleteByConnectNumber(entity.getFollowPhone());
                showToast("取消心连心申请成功！");
            }

            @Override
            public void onError(Throwable e) {
                showToast("取消心连心申请失败！");
            }
        }, null);
    }

    private static void showToast(String text) {
        ToastUtil.ToastManager.getInstance().show(text);
    }

    private void sendConnectRequest(final HeartEntity entity) {
        // Nothing is sent unless both the delegate and its connectManager exist, and the user gets
        // no feedback in that case.
        if (mViewDelegate != null && ((HeartConnectFragment2) mViewDelegate).connectManager != null) {
            HeartConnectApi api = ((HeartConnectFragment2) mViewDelegate).connectManager.getRequestApi();
            String selfPhone = entity.getNumber();
            // Sends the literal tag "0" with the entity's follow role. onResult shows the sent
            // toast whatever err is, and onError only prints the stack trace.
            api.uploadHeartWithTag(selfPhone, entity.getFollowPhone(), "0", entity.getFollowRole(),
                    new JsonCallback() {
                        @Override
                        public void onResult(int err, JSONObject ret) {
                            Toast.makeText(getActivity(), "已向" + entity.getFollowPhone() + "发送请求", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(Throwable exception) {
                            exception.printStackTrace();
                        }
                    });

        }
    }

    /**
     * The adapter listener is a plain field assignment, so calling this again replaces the earlier
     * listener.
     */
    private void bindViewListeners() {

        ((HeartConnectFragment2) mViewDelegate).adapter.listener = new HeartConnectAdapter.OnItemActionListener() {
            @Override
            public void onHeaderClick() {
                // Level 518 is set before the network check, so it is recorded even when offline.
                UserPerceptionProvider.setLevel(518);
                boolean isNetWork = Network.isConnected(SdkEnvironment.getContext());
                if (isNetWork) {


                    // Adding a connection needs both a network connection and a login. Guests get
                    // the register dialog and offline users get a long toast.
                    if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                        List<HeartEntity> list = ((HeartConnectFragment2) mViewDelegate).fetchedList;
                        excludedPhones.clear();
                        // Collects the follow phone of every fetched entity, keeping duplicates;
                        // for example, three fetched entries give a list of three phones.
                        for (int i = 0; i < list.size(); i++) {
                            excludedPhones.add(list.get(i).getFollowPhone());
                        }
                        SubmitHeartConnectActivity.launch(getContext(), excludedPhones);
                    } else {
                        showRegisterDialog();
                    }
                } else {
                    Toast.makeText(SdkEnvironment.getContext(), "请连接网络", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onItemClick(HeartEntity entity) {
                // Preset entries open either the submit screen or the init-data screen, while real
                // connections open the protect history.
                if (entity.isInitData()) {
                    //系统预设
                    Intent intent;

                    // The submit screen opens only if this preset tag was clicked before and the
                    // user is logged in. Otherwise the init-data screen opens and the tag is
                    // marked clicked, so a logged-in user's second tap on the same preset reaches
                    // submit.
                    if (HeartInitDataProvider.isMemberClicked(entity.getInitDataTag())
                            && UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                        intent = new Intent(getContext(), SubmitHeartConnectActivity.class);
                        // For presets the follow phone value doubles as the nickname here and as
                        // the toolbar name in the other branch.
                        intent.putExtra("userNick", entity.getFollowPhone());
                        intent.putExtra("initDataTag", entity.getInitDataTag());
                    } else {
                        intent = new Intent(getContext(), InitDateActivity.class);
                        intent.putExtra("initDataTag", entity.getInitDataTag());
                        intent.putExtra("toolbar_name", entity.getFollowPhone());
                        HeartInitDataProvider.markMemberClicked(entity.getInitDataTag());
                    }
                    // Both preset branches receive the same exclude_data list, rebuilt from
                    // fetchedList.
                    List<HeartEntity> list = ((HeartConnectFragment2) mViewDelegate).fetchedList;
                    excludedPhones.clear();
                    for (int i = 0; i < list.size(); i++) {
                        excludedPhones.add(list.get(i).getFollowPhone());
                    }
                    intent.putExtra("exclude_data", excludedPhones);
                    startActivity(intent);
                } else {
                    UserPerceptionProvider.setLevel(506);

                    // The flag is cleared on this in-memory entity only; no adapter refresh or
                    // store update happens here.
                    entity.setHasNewMsg(false);

                    String status = entity.getStatus();
                    HeartProtectHistoryActivity.start(SdkEnvironment.getContext(), entity);

                    if (!"1".equals(status) && !"2".equals(status)) {
                        "0".equals(status);
                    }
                }
            }

            @Override
            public void onSystemClick() {
                openLogin();
            }

            @Override
            public void onItemLongClick(HeartEntity entity) {
                // A long press on a preset offers local deletion; on a real connection it offers
                // to cancel the connection.
                if (entity != null) {
                    if (entity.isInitData()) {
                        showDeleteDialog(entity);
                    } else {
                        showCancelConnectDialog(entity);
                    }
                }
            }

            @Override
            public void onMyClick() {
                UserPerceptionProvider.setLevel(505);

                // Level 505 is set on every tap; login opens only for guests, and a logged-in tap
                // does nothing more.
                if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                    openLogin();
                }

            }
        };
        ((HeartConnectFragment2) mViewDelegate).bannerView.setOnBannerItemClickListener(new BannerView.OnBannerItemClickListener() {
            @Override
            public void onItemClick(BannerEntity entity) {
                if (entity != null) {
                    String clickUrl = entity.getClickUrl();
                    // Type 1 opens clickUrl in the module's dialog, type 2 treats clickUrl as a
                    // fully qualified activity class name, and any other type is ignored.
                    if (entity.getType() == 1) {
                        if (heartConnectModule == null) {
                            heartConnectModule = (ServiceLocator) ServiceRegistry.find("HeartConnect");
                        }
                        // An empty URL or a failed module lookup means nothing is shown.
                        if (!TextUtils.isEmpty(clickUrl) && heartConnectModule != null) {
                            heartConnectModule.getDialogs().showDialog(getContext(),clickUrl);
                        }
                    } else if (entity.getType() == 2) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            try {
                                // A class name that does not resolve only prints the stack trace
                                // and opens nothing.
                                Class clazz = Class.forName(clickUrl);
                                Intent intent = new Intent(getContext(), clazz);
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        });
    }

    private static void openLogin() {
        UserAuthenticationProvider.getUserAuthentication().login();
    }

    private void showCancelConnectDialog(final HeartEntity entity) {
        final MaterialDialog materialDialog = new MaterialDialog(getContext());
        materialDialog.setTitle(((HeartConnectFragment2) mViewDelegate).getSkinProxy().getStringByName("app_name"));
        materialDialog.setMessage("确认取消连接?");
        materialDialog.setPositiveButton(((HeartConnectFragment2) mViewDelegate).getSkinProxy().getStringByName("common_material_dialog_button_positive"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancellation goes to ConnectSettingHelper with a null first argument, and the
                // row is removed from the adapter as soon as that call returns.
                ConnectSettingHelper connectSettingHelper = new ConnectSettingHelper();
                connectSettingHelper.cancelConnect(null, entity);
                ((HeartConnectFragment2) mViewDelegate).adapter.removeEntity(entity);
                materialDialog.dismiss();
            }
        });
        materialDialog.setNegativeButton(((HeartConnectFragment2) mViewDelegate).getSkinProxy().getStringByName("common_material_dialog_button_negative"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    private void showDeleteDialog(final HeartEntity entity) {
        final MaterialDialog materialDialog = new MaterialDialog(getContext());
        materialDialog.setTitle(((HeartConnectFragment2) mViewDelegate).getSkinProxy().getStringByName("app_name"));
        materialDialog.setMessage("确认删除预设数据?");
        materialDialog.setPositiveButton(((HeartConnectFragment2) mViewDelegate).getSkinProxy().getStringByName("common_material_dialog_button_positive"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    // Marks the preset tag deleted in HeartInitDataProvider and removes the row;
                    // no request is sent from here.
                    HeartInitDataProvider.markMemberDeleted(entity.getInitDataTag());
                    ((HeartConnectFragment2) mViewDelegate).adapter.removeEntity(entity);
                }
                materialDialog.dismiss();
            }
        });
        materialDialog.setNegativeButton(((HeartConnectFragment2) mViewDelegate).getSkinProxy().getStringByName("common_material_dialog_button_negative"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
        materialDialog.show();
    }

    private void showOfflineDialog(final HeartEntity entity) {
        final SkinProxy skinProxy = ThemeManager.getSkin();

        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setTitle(skinProxy.getStringByName("app_name"));
        dialog.setMessage(skinProxy.getStringByName("hc_number_has_no_online"));
        dialog.setPositiveButton(skinProxy.getStringByName("common_material_dialog_button_positive"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends an SMS invite to the follow phone, while the negative button
                // dismisses first and then sends the unfollow request.
                SmsInviter.sendInvite(entity.getFollowPhone(), getActivity());
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(skinProxy.getStringByName("common_material_dialog_button_negative"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelConnect(entity);
            }
        });
        dialog.show();
    }

    private void showRegisterDialog() {
        final SkinProxy skinProxy = ThemeManager.getSkin();

        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setTitle(skinProxy.getStringByName("hc_register_title"));
        dialog.setMessage(skinProxy.getStringByName("hc_register_message"));
        dialog.setPositiveButton(skinProxy.getStringByName("hc_register"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the same login entry used by openLogin starts.
                dialog.dismiss();
                openLogin();
            }
        });
        dialog.setNegativeButton(skinProxy.getStringByName("common_material_dialog_button_negative"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Listens for the event named by EventNames.HEART_CONNECT_SUCCESS and reloads the list only
     * when getAppState returns 2, the state for TabPageActivity being on top.
     */
    final class ForegroundStateObserver extends EventSubscriber {
        @Override
        public String getName() {
            return EventNames.HEART_CONNECT_SUCCESS;
        }

        @Override
        public void onEvent(EventMessage message) {

            int sta = getAppState(SdkEnvironment.getContext());

            if (sta != 2) {
                return;
            }

            if (HeartConnectFragment.this.mViewDelegate != null) {
                ((HeartConnectFragment2) mViewDelegate).loadData();
            }
        }
    }

    /**
     * Listens for EventNames.CANCEL_HEART_CONNECT and reruns updateNetworkView, so the list shows
     * the offline view or reloads.
     */
    final class NetworkStateObserver extends EventSubscriber {
        @Override
        public String getName() {
            return EventNames.CANCEL_HEART_CONNECT;
        }

        @Override
        public void onEvent(EventMessage message) {
            message.getArgs();
            updateNetworkView();
        }
    }

    /**
     * Listens for EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG. An entity in the arguments
     * updates one row's new-message flag, while missing arguments or a null entity rebuild the
     * view and listeners.
     */
    final class HeartEntityUpdateObserver extends EventSubscriber {

        @Override
        public String getName() {
            return EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG;
        }

        @Override
        public void onEvent(EventMessage message) {
            Object[] args = message.getArgs();
            HeartEntity e = null;
            if (args != null) {
                // Only args[0] is read, and it is cast to HeartEntity.
                e = (HeartEntity) args[0];
                if (e != null) {
                    updateRemote((HeartConnectFragment2) mViewDelegate, e);
                }
            }

            // e stays null both when args is null and when args[0] is null, and either case
            // re-runs initView and then bindViewListeners.
            if (e == null) {
                ((HeartConnectController) mBinder).initView(HeartConnectFragment.this, (HeartConnectFragment2) mViewDelegate);
                bindViewListeners();
            }

        }

        private void updateRemote(HeartConnectFragment2 delegate, HeartEntity entity) {
            // The flag is stored by follow phone in ConnectStatusStore even when the adapter is
            // null.
            ConnectStatusStore.getInstance().putStatus(entity.getFollowPhone(), entity.isHasNewMsg());
            if (delegate.adapter != null) {
                // Only the first connectList item whose non-empty follow phone matches is updated,
                // because the loop stops there, so later duplicates keep their old flag.
                for (int i = 0; i < delegate.connectList.size(); i++) {
                    HeartEntity item = delegate.connectList.get(i);

                    if (!TextUtils.isEmpty(item.getFollowPhone()) && item.getFollowPhone().equals(entity.getFollowPhone())) {
                        item.setHasNewMsg(entity.isHasNewMsg());
                        break;
                    }
                }


                // The adapter is redrawn even when no item matched.
                delegate.adapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Returns 0 when there is no activity manager, no task is reported, or the top activity
     * belongs to another package. Returns 1 when this package is on top with another activity, and
     * 2 when TabPageActivity is on top.
     */
    public static int getAppState(Context context) {
        int sta = 0;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return sta;
        }

        String packageName = context.getPackageName();
        // Asks for at most one task, the one currently on top.
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            ComponentName topActivity = tasksInfo.get(0).topActivity;
            Logger2.debug("TAG", "componentName:",topActivity.getPackageName());
            // 应用程序位于堆栈的顶层
            if (packageName.equals(topActivity
                    .getPackageName())) {
                // The class name is compared as an exact string, so any other activity of this
                // package, subclasses included, yields 1.
                if (topActivity.getClassName().equals("com.soldabex.safe.home.common.tabpage.TabPageActivity")) {
                    sta = 2;//前台运行，并且 是MainActivity
                    Logger2.e("TAG", "MainActivity在运行");
                } else {
                    sta = 1;//前台运行，不是MainActivity
                    Logger2.e("TAG", "前台运行");

                }
            } else {
                Logger2.e("TAG", "后台运行");

                // 应用程序位于堆栈的底层，即在后台运行
            }
        }
        return sta;
    }

    /**
     * Shows the guide dialog only for a non-null message while getAppState returns 2 and the
     * delegate exists; unlike onViewCreated, it does not check login.
     */
    private EventSubscriber loginObserver = new EventSubscriber() {
        @Override
        public String getName() {
            return EventNames.EVENT_NAME_SHOW_HEART_GUIDE;
        }

        @Override
        public void onEvent(EventMessage message) {
            if(message != null){
                int sta = getAppState(SdkEnvironment.getContext());
                if(sta == 2){
                    if(mViewDelegate != null){
                        ((HeartConnectFragment2) mViewDelegate).showGuideDialog();
                    }
                }
            }
        }
    };
}
