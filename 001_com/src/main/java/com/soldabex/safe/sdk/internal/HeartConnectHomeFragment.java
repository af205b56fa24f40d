/*
 * Drives the heart-connection home screen, a MainFragment whose view delegate is a
 * HeartMapFragment and whose data binder is a HomeDataBinder, refreshed by calling loadEntities.
 * onCreate registers six event-bus subscribers, and onDestroy unregisters them; several of them
 * reload the entities. onViewCreated wires item, add and long-press callbacks on the view and
 * loads when online, and onResume loads again. Preset entries open setup pages, and others open
 * their history. Long presses open confirm dialogs whose button handlers are separate listener
 * classes that act on this fragment's view.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.module.heartconnect.presenter.InitDateActivity;
import com.soldabex.safe.module.heartconnect.presenter.SubmitHeartConnectActivity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.dialog.MaterialDialog;

import java.util.ArrayList;

public class HeartConnectHomeFragment extends MainFragment {
    private static final String TAG = "HeartConnectHomeFragmen";

    private long lastRefreshTime;

    @Override
    public DataBinder getDataBinder() {
        // Each call builds a new HomeDataBinder. The casts of mBinder to HomeDataBinder below
        // assume the binder is of this type.
        return createBinder();
    }

    @Override
    protected Class<HeartMapFragment> getViewDelegateClass() {
        return HeartMapFragment.class;
    }

    private static HomeDataBinder createBinder() {
        return new HomeDataBinder();
    }

    @Override
    public boolean toolbarMenuVisible() {
        return true;
    }

    @Override
    public Drawable toolbarMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("common_ic_settings");
    }

    @Override
    public Drawable toolbarSecMenuDrawable() {
        return ThemeManager.getSkin().getDrawable("common_ic_help");
    }

    @Override
    public void toolbarMenuClick() {
        // The settings page needs a logged-in user; otherwise the login screen is shown instead.
        if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            startActivity(LaunchFactory.create(HeartConnectSettingFragment.class, null));
        } else {
            startLogin();
        }
    }

    @Override
    public void toolbarSecMenuClick() {
        final ServiceLocator heartConnect = ((HeartMapFragment) mViewDelegate).heartConnect;
        // The help page opens only while the view's heartConnect is set; with it null, the click
        // does nothing.
        if (heartConnect != null) {
            heartConnect.getDialogs().showDialog(getContext(), "file:///android_asset/html/heart_help.html");
        }
    }

    @Override
    public String toolbarTitle() {
        return ThemeManager.getSkin().getString("hc_title");
    }

    @Override
    public Drawable getContentViewBackground() {
        // A skin background drawable is used only when the primary key matches "06"; any other key
        // gives no background.
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("06")){
            return IconLoader.getDrawable(IconLoader.createKey("common_layout_bg"));
        }else {
            return null;
        }
    }

    /**
     * Kept as fields so that onDestroy can unregister the same instances that onCreate registers.
     */
    private UpdateListener updateListener = new UpdateListener();
    private RefreshListener refreshListener = new RefreshListener();
    private ReloadListener reloadListener = new ReloadListener();
    private ResetListener resetListener = new ResetListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy unregisters these same six subscribers, so a new subscriber must be added in
        // both places.
        EventBus.getInstance().register(resetListener);
        EventBus.getInstance().register(loginStateListener);
        EventBus.getInstance().register(updateListener);
        EventBus.getInstance().register(refreshListener);
        EventBus.getInstance().register(reloadListener);
        EventBus.getInstance().register(helpListener);

        // The omit-push fetch runs only when the primary key does not match "01".
        if (!ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            ((HomeDataBinder) mBinder).fetchOmitPush();
        }

        // For a logged-in user, an own-flagged entity carrying the user's phone is saved to the
        // store before the first load in onViewCreated.
        if (UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
            HeartEntity entity = new HeartEntity();
            entity.isOwn = true;
            entity.setFollowPhone(UserAuthenticationProvider.getUserAuthentication().getPhone());
            HeartConnectStore.getInstance().save(entity);
        }
    }

    @Override
    protected void bindEventListener() {
        ((HeartMapFragment) mViewDelegate).bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first id from getClickViewIds reacts; clicks on the other bound views
                // do nothing.
                if (v.getId() == ((HeartMapFragment) mViewDelegate).getClickViewIds()[0]) {
                    // When offline, no reload happens, and a toast asks the user to connect to the
                    // network.
                    if (Network.isConnected(SdkEnvironment.getContext())) {
                        ((HomeDataBinder) mBinder).loadEntities((HeartMapFragment) mViewDelegate);
                        ((HeartMapFragment) mViewDelegate).updateNetworkView();
                    } else {
                        ToastUtil.ToastManager.getInstance().show("请连接网络！");
                    }
                }
            }
        }, ((HeartMapFragment) mViewDelegate).getClickViewIds());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((HeartMapFragment) mViewDelegate).initViews();

        ((HeartMapFragment) mViewDelegate).setItemClickListener(new HeartConnectAdapter2.OnItemActionListener() {
            @Override
            public void onItemClick(HeartEntity entity) {
                // Preset entries go to a setup page, while real connections open their protection
                // history.
                if (entity.isInitData()) {
                    Intent intent;
                    // A preset member that was already clicked, with a user logged in, goes to the
                    // submit page. A first click, or any click while logged out, goes to the init
                    // page and marks the member clicked, so the next logged-in click reaches
                    // submit.
                    if (HeartInitDataProvider.isMemberClicked(entity.getInitDataTag()) &&
                            UserAuthenticationProvider.getUserAuthentication().isLoggedIn()
                    ) {
                        intent = new Intent(getContext(), SubmitHeartConnectActivity.class);
                        intent.putExtra("userNick", entity.getFollowPhone());
                        intent.putExtra("initDataTag", entity.getInitDataTag());
                    } else {
                        intent = new Intent(getContext(), InitDateActivity.class);
                        intent.putExtra("initDataTag", entity.getInitDataTag());
                        intent.putExtra("toolbar_name", entity.getFollowPhone());
                        HeartInitDataProvider.markMemberClicked(entity.getInitDataTag());
                    }
                    startActivity(intent);
                } else {
                    UserPerceptionProvider.getPerception().setLevel(506);
                    // The new-message flag is cleared on the entity before its history page opens.
                    entity.setHasNewMsg(false);
                    HeartProtectHistoryActivity.start(SdkEnvironment.getContext(), entity);
                }
            }

            @Override
            public void onAddClick() {

                // The level is set before the network check, so it is recorded even when the add
                // is refused for being offline.
                UserPerceptionProvider.getPerception().setLevel(518);

                if (!Network.isConnected(SdkEnvironment.getContext())) {
                    ToastUtil.ToastManager.getInstance().show("请连接网络");
                    return;
                }

                // A logged-out user gets the register dialog instead of the submit page.
                if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                    showRegisterDialog();
                } else {

                    Context context = getContext();
                    HeartMapFragment viewDelegate = (HeartMapFragment) HeartConnectHomeFragment.this.mViewDelegate;

                    // phones already connected, so the submit page can skip them
                    ArrayList<String> list = new ArrayList<>();
                    // A null or empty adapter leaves the list empty, and the submit page still
                    // opens.
                    if (viewDelegate.adapter != null && viewDelegate.adapter.items.size() != 0) {
                        for (HeartEntity entity : viewDelegate.adapter.items) {
                            list.add(entity.getFollowPhone());
                        }
                    }

                    SubmitHeartConnectActivity.launch(context, list);
                }
            }

            @Override
            public void onItemLongClick(final HeartEntity entity) {
                // Null entities are ignored. Preset entries get the delete dialog, and connected
                // ones get the cancel-connection dialog.
                if (entity == null) return;
                if (entity.isInitData()) {
                    showDeleteDialog(entity);
                } else {
                    showCancelDialog(entity);
                }
            }
        });


        // Offline, nothing loads here; a later refresh click, onResume, or a login or connection
        // event loads the entities.
        if (Network.isConnected(SdkEnvironment.getContext()))
            ((HomeDataBinder) mBinder).loadEntities((HeartMapFragment) mViewDelegate);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onResume follows onViewCreated, an online first show calls loadEntities twice.
        if (Network.isConnected(SdkEnvironment.getContext()))
            ((HomeDataBinder) mBinder).loadEntities((HeartMapFragment) mViewDelegate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(loginStateListener);
        EventBus.getInstance().unregister(resetListener);
        EventBus.getInstance().unregister(updateListener);
        EventBus.getInstance().unregister(refreshListener);
        EventBus.getInstance().unregister(reloadListener);
        EventBus.getInstance().unregister(helpListener);
    }

    /**
     * Handles "login_state_change". A successful login reloads from the binder, and a failed one
     * shows the preset members from HeartInitDataProvider. Nothing happens while the binder or
     * view delegate is null.
     */
    private EventSubscriber loginStateListener = new EventSubscriber() {
        @Override
        public String getName() {
            return "login_state_change";
        }

        @Override
        public void onEvent(EventMessage message) {
            // The first argument must be a non-null Boolean; a missing, null or non-Boolean
            // argument makes this cast or unboxing throw.
            boolean isSucceeded = (boolean) message.getArgs()[0];
            if (mBinder != null && mViewDelegate != null) {
                if (isSucceeded) {
                    ((HomeDataBinder) mBinder).loadEntities((HeartMapFragment) mViewDelegate);
                } else {
                    ((HeartMapFragment) mViewDelegate).setEntities(HeartInitDataProvider.getInitMembers());
                }
            }
        }
    };

    /**
     * On the guide event, shows the heartConnect dialogs' fragment through the host activity's
     * fragment manager. The view's context must be a BaseActivity for the cast to hold, and a null
     * heartConnect skips the guide.
     */
    private EventSubscriber helpListener = new EventSubscriber() {
        @Override
        public String getName() {
            return EventNames.EVENT_NAME_SHOW_HEART_GUIDE;
        }

        @Override
        public void onEvent(EventMessage message) {
            if (message != null && mBinder != null && mViewDelegate != null) {
                final HeartMapFragment fragment = (HeartMapFragment) mViewDelegate;
                if (fragment.heartConnect != null) {
                    fragment.heartConnect.getDialogs().showFragment(((BaseActivity) fragment.getContext()).getSupportFragmentManager());
                }
            }
        }
    };

    /**
     * On the address event, only the map markers are redrawn; the entity list is not reloaded.
     */
    final class ResetListener extends EventSubscriber {

        @Override
        public String getName() {
            return EventNames.HEART_ADDRESS;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            eventMessage.getArgs();
            if (mViewDelegate != null) {
                ((HeartMapFragment) mViewDelegate).reloadMarkers();
            }
        }
    }


    /**
     * Reloads the entities after a header-icon success or a new-message event.
     */
    final class UpdateListener extends EventSubscriber {

        @Override
        public String getName() {
            return EventNames.HEART_HEADER_ICON_SUCCESS_OR_NEW_MSG;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            ((HomeDataBinder) mBinder).loadEntities((HeartMapFragment) mViewDelegate);
        }
    }

    /**
     * Reloads the entities after a connection succeeds, and skips the reload while the view
     * delegate is null.
     */
    final class RefreshListener extends EventSubscriber {

        @Override
        public String getName() {
            return EventNames.HEART_CONNECT_SUCCESS;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            if (mViewDelegate != null) {
                ((HomeDataBinder) mBinder).loadEntities((HeartMapFragment) mViewDelegate);
            }
        }
    }

    /**
     * Reloads the entities when a cancel-connection event arrives.
     */
    final class ReloadListener extends EventSubscriber {

        @Override
        public String getName() {
            return EventNames.CANCEL_HEART_CONNECT;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            ((HomeDataBinder) mBinder).loadEntities((HeartMapFragment) mViewDelegate);
        }
    }

    /**
     * Dialog for a logged-out user who taps add. Confirm dismisses the dialog and opens login,
     * while cancel only dismisses it. All texts come from the theme skin.
     */
    private void showRegisterDialog() {
        final SkinProxy skinProxy = ThemeManager.getSkin();
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(skinProxy.getString("hc_register_title"));
        dialog.setMessage(skinProxy.getString("hc_register_message"));
        dialog.setPositiveButton(skinProxy.getString("hc_register"), new RegisterConfirmListener(this, dialog));
        dialog.setNegativeButton(skinProxy.getString("common_material_dialog_button_negative"), new RegisterCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Confirm dialog for a preset entry. The title and buttons come from the view's skin proxy,
     * and the fixed Chinese message asks whether to delete the preset data.
     */
    private void showDeleteDialog(final HeartEntity entity) {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(((HeartMapFragment) mViewDelegate).getSkinProxy().getString("app_name"));
        dialog.setMessage("确认删除预设数据?");
        dialog.setPositiveButton(((HeartMapFragment) mViewDelegate).getSkinProxy().getString("common_material_dialog_button_positive"), new DeleteConfirmListener(this, entity, dialog));
        dialog.setNegativeButton(((HeartMapFragment) mViewDelegate).getSkinProxy().getString("common_material_dialog_button_negative"), new DeleteCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Confirm dialog for a real connection. The fixed Chinese message asks whether to cancel the
     * connection, and the buttons come from the view's skin proxy.
     */
    private void showCancelDialog(final HeartEntity entity) {
        final MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setTitle(((HeartMapFragment) mViewDelegate).getSkinProxy().getString("app_name"));
        dialog.setMessage("确认取消连接?");
        dialog.setPositiveButton(((HeartMapFragment) mViewDelegate).getSkinProxy().getString("common_material_dialog_button_positive"), new CancelConnectConfirmListener(this, entity, dialog));
        dialog.setNegativeButton(((HeartMapFragment) mViewDelegate).getSkinProxy().getString("common_material_dialog_button_negative"), new CancelConnectCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Used by toolbarMenuClick. RegisterConfirmListener opens the same login screen by calling
     * showLogin itself.
     */
    private static void startLogin() {
        UserAuthenticationProvider.getUserAuthentication().showLogin();
    }
}
