/*
 * Lets the user turn on or off what a connected contact may do, with one checkbox per permission
 * and an "all" box that is derived from them. Settings are stored per contact pair through
 * ConnectSettingDao and shown in onViewCreated. A fresh copy is then fetched through the
 * "HeartConnect" service, and the fetched entity replaces currentEntity and redraws the boxes. A
 * user toggle goes through onPermissionToggle. Turning a permission off updates the boxes at once
 * and notifies the host's StateListener2. Turning one on first shows a confirmation dialog handled
 * by PermissionConfirmListener or PermissionCancelListener. Bus events keep the boxes in sync:
 * group 2 updates single boxes, and any other group triggers a refetch. The box states are written
 * back to the DAO when the fragment detaches.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.model.PermissionEntity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.activity.MainFragment;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public final class HeartConnectPermissionFragment extends MainFragment implements View.OnClickListener {
    private static final String HEART_ENTITY_KEY = "heartEntity";

    private SettingCheckBox receiveFraudBox;
    private SettingCheckBox knowNetStateBox;
    private SettingCheckBox arrangeNetBox;
    private SettingCheckBox locationBox;
    private SettingCheckBox trafficBox;
    private SettingCheckBox allPermissionBox;
    private SettingCheckBox electricFenceBox;
    /**
     * The contact pair this screen edits, read from the fragment arguments in onCreate; when it is
     * null, no record is loaded and no fetch is made.
     */
    private HeartEntity heartEntity;
    /**
     * The last known permission state, seeded from the stored record and then replaced by each
     * fetched entity; refreshCheckBoxes draws the boxes from it.
     */
    private HeartEntity currentEntity = new HeartEntity();
    /**
     * The stored row for this contact pair. It is created empty when the DAO has none, and it
     * receives the box states again in onDetach before replace persists it.
     */
    private ConnectSettingEntity permissionRecord;
    private PermissionEventListener permissionEventListener = new PermissionEventListener();
    /**
     * The host activity, set in onAttach and cleared in onDetach; permission changes are reported
     * to it only while it is non-null.
     */
    StateListener2 connectSettingListener;
    private ServiceLocator heartConnectPresenter;
    private SkinProxy skinProxy = ThemeManager.getSkin();
    final class PermissionEventListener extends EventSubscriber {
        @Override
        public String getName() {
            return EventNames.EVENT_NAME_PERMISSION_CHANGED;
        }

        // Args: [0] setting group, [1] permission index (0 = all), [2] new state
        @Override
        public void onEvent(EventMessage message) {
            // Only group 2 carries single-box updates; any other group refetches the whole entity,
            // so its index and state args are ignored.
            if ((Integer) message.getArgs()[0] != 2) {
                loadHeartEntity();
                return;
            }
            int permission = (Integer) message.getArgs()[1];
            boolean isChecked = (Boolean) message.getArgs()[2];
            switch (permission) {
                case 1:
                    setBoxChecked(receiveFraudBox, isChecked);
                    updateAllPermissionBox();
                    break;
                case 2:
                    setBoxChecked(knowNetStateBox, isChecked);
                    updateAllPermissionBox();
                    break;
                case 3:
                    setBoxChecked(arrangeNetBox, isChecked);
                    updateAllPermissionBox();
                    break;
                case 4:
                    setBoxChecked(locationBox, isChecked);
                    updateAllPermissionBox();
                    break;
                case 5:
                    setBoxChecked(trafficBox, isChecked);
                    updateAllPermissionBox();
                    break;
                case 0:
                    // allChecked is true when the "all" box already shows the incoming state, in
                    // which case nothing changes; otherwise the "all" box is flipped, and only an
                    // incoming checked state also checks every single box.
                    final boolean allChecked = isChecked == allPermissionBox.getChecked();
                    if (!allChecked) {
                        setBoxChecked(allPermissionBox, !allPermissionBox.getChecked());
                        if (isChecked) {
                            setAllChecked(true);
                        }
                    }
                    break;
                case 6:
                    setBoxChecked(electricFenceBox, isChecked);
                    updateAllPermissionBox();
                    break;
                default:
                    break;
            }
        }
    }

    private EventSubscriber statusListener = new EventSubscriber() {

        @Override
        public String getName() {
            return EventNames.PERMISSION_NOT_SUPPORT;
        }

        @Override
        public void onEvent(EventMessage message) {
            // Any non-null message, whatever its args, triggers a full refetch of the entity.
            if (message != null) {
                loadHeartEntity();
            }
        }
    };

    @Override
    public Drawable getContentViewBackground() {
        // Key "06" keeps the superclass background; every other key uses the skin's
        // common_layout_bg drawable.
        return ModuleFacade.getKeyProvider().matchesPrimaryKey("06") ? super.getContentViewBackground() : ThemeManager.getSkin().getDrawable("common_layout_bg");
    }

    public static HeartConnectPermissionFragment newInstance(HeartEntity entity) {
        HeartConnectPermissionFragment fragment = new HeartConnectPermissionFragment();
        Bundle bundle = new Bundle();
        // The entity is passed as a Serializable argument, so it survives fragment recreation and
        // is read back in onCreate.
        bundle.putSerializable(HEART_ENTITY_KEY, entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is looked up before the first loadHeartEntity call in onViewCreated; if
        // the registry returns null, that method does nothing.
        heartConnectPresenter = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        // Both subscribers are registered here and removed in onDestroy, so events can arrive
        // while no view exists; the handlers cope because setBoxChecked and the refresh methods
        // skip null boxes.
        EventBus.InstanceHolder.getInstance().register(permissionEventListener);
        EventBus.InstanceHolder.getInstance().register(statusListener);

        if (getArguments() != null) {
            heartEntity = (HeartEntity) getArguments().getSerializable(HEART_ENTITY_KEY);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ThemeManager.getSkin().getLayoutInflater().inflate(skinProxy.getLayoutResId("hc_permission_he_can_layout"), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        receiveFraudBox = (SettingCheckBox) view.findViewById(skinProxy.getResId("cb_receive_fruad_setting"));
        knowNetStateBox = (SettingCheckBox) view.findViewById(skinProxy.getResId("cb_konw_net_state_setting"));
        arrangeNetBox = (SettingCheckBox) view.findViewById(skinProxy.getResId("cb_help_arrange_net_setting"));
        locationBox = (SettingCheckBox) view.findViewById(skinProxy.getResId("cb_watch_location_setting"));
        trafficBox = (SettingCheckBox) view.findViewById(skinProxy.getResId("cb_watch_traffic_plan_setting"));
        allPermissionBox = (SettingCheckBox) view.findViewById(skinProxy.getResId("cb_all_he_can_permission"));
        electricFenceBox = (SettingCheckBox) view.findViewById(skinProxy.getResId("cb_enable_my_electric_fence_setting"));
        allPermissionBox.setOnClickListener(this);
        electricFenceBox.setOnClickListener(this);
        receiveFraudBox.setOnClickListener(this);
        knowNetStateBox.setOnClickListener(this);
        arrangeNetBox.setOnClickListener(this);
        locationBox.setOnClickListener(this);
        trafficBox.setOnClickListener(this);
        if (heartEntity != null) {
            // Looks up the row by (followPhone, number). A new row stores the same pair with phone
            // set to followPhone and followPhone set to number, matching the fields used in the
            // lookup.
            permissionRecord = ConnectSettingDao.getInstance().findEntity(heartEntity.getFollowPhone(), heartEntity.getNumber());
            if (permissionRecord == null) {
                permissionRecord = new ConnectSettingEntity();
                permissionRecord.phone = heartEntity.getFollowPhone();
                permissionRecord.followPhone = heartEntity.getNumber();
            } else {
                if (currentEntity != null) {
                    // Stored states are copied into currentEntity and drawn at once, so the saved
                    // settings show before the async fetch in loadHeartEntity replaces them.
                    currentEntity.setSwindleWarnState(permissionRecord.swindleWarn);
                    currentEntity.setElectricFenceState(permissionRecord.electricFence);
                    currentEntity.setLookNetworkContentState(permissionRecord.lookeNetworkContent);
                    currentEntity.setLookFlowState(permissionRecord.lookFlow);
                    currentEntity.setLookPlaceState(permissionRecord.lookPlace);
                    currentEntity.setNetworkControllerState(permissionRecord.networkController);
                    refreshCheckBoxes();
                }
            }
        }
        loadHeartEntity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement StateListener2; otherwise attaching fails at once with a
        // RuntimeException instead of failing later when a permission changes.
        if (context instanceof StateListener2) {
            connectSettingListener = (StateListener2) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnConnectSettingItemChangeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        connectSettingListener = null;
        // The record is written only if it was created in onViewCreated. Box states are copied
        // only if every box was found, so a partial view still persists the record unchanged.
        if (permissionRecord != null) {
            if (receiveFraudBox != null && knowNetStateBox != null && arrangeNetBox != null && locationBox != null && trafficBox != null && electricFenceBox != null) {
                permissionRecord.swindleWarn = receiveFraudBox.getChecked();
                permissionRecord.lookeNetworkContent = knowNetStateBox.getChecked();
                permissionRecord.networkController = arrangeNetBox.getChecked();
                permissionRecord.lookPlace = locationBox.getChecked();
                permissionRecord.lookFlow = trafficBox.getChecked();
                permissionRecord.electricFence = electricFenceBox.getChecked();
            }
            ConnectSettingDao.getInstance().replace(permissionRecord);
        }

    }

    /**
     * Repeats the write-back done in onDetach: it copies the six box states into the record when
     * all boxes exist, then replaces the stored row.
     */
    private void savePermissions() {
        if (permissionRecord != null) {
            if (receiveFraudBox != null && knowNetStateBox != null && arrangeNetBox != null && locationBox != null && trafficBox != null && electricFenceBox != null) {
                permissionRecord.swindleWarn = receiveFraudBox.getChecked();
                permissionRecord.lookeNetworkContent = knowNetStateBox.getChecked();
                permissionRecord.networkController = arrangeNetBox.getChecked();
                permissionRecord.lookPlace = locationBox.getChecked();
                permissionRecord.lookFlow = trafficBox.getChecked();
                permissionRecord.electricFence = electricFenceBox.getChecked();
            }
            ConnectSettingDao.getInstance().replace(permissionRecord);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.InstanceHolder.getInstance().unregister(permissionEventListener);
        EventBus.InstanceHolder.getInstance().unregister(statusListener);
    }

    @Override
    public void onClick(View v) {
        // The first two ids share an if/else chain and the rest are separate ifs; each id matches
        // only one box, so at most one branch runs per click.
        if (v.getId() == skinProxy.getResId("cb_receive_fruad_setting")) {
            onPermissionToggle(receiveFraudBox, PermissionEntity.ReceiveFraudReminder.getName(), 1);
        } else if (v.getId() == skinProxy.getResId("cb_konw_net_state_setting")) {
            onPermissionToggle(knowNetStateBox, PermissionEntity.KnowNetSafeState.getName(), 2);
        }
        if (v.getId() == skinProxy.getResId("cb_help_arrange_net_setting")) {
            onPermissionToggle(arrangeNetBox, PermissionEntity.ArrangeNet.getName(), 3);
        }
        if (v.getId() == skinProxy.getResId("cb_watch_location_setting")) {
            onPermissionToggle(locationBox, PermissionEntity.SeeLocation.getName(), 4);
        }
        if (v.getId() == skinProxy.getResId("cb_watch_traffic_plan_setting")) {
            onPermissionToggle(trafficBox, PermissionEntity.SeeTraffic.getName(), 5);
        }
        if (v.getId() == skinProxy.getResId("cb_enable_my_electric_fence_setting")) {
            onPermissionToggle(electricFenceBox, PermissionEntity.ElectricFence.getName(), 6);
        }
        if (v.getId() == skinProxy.getResId("cb_all_he_can_permission")) {
            // After the toggle, an "all" box that went from checked to unchecked clears every
            // individual box.
            boolean wasAllChecked = allPermissionBox.getChecked();
            onPermissionToggle(allPermissionBox, "所有", 0);
            if (wasAllChecked && !allPermissionBox.getChecked()) {
                setAllChecked(false);
            }
        }
    }

    private void onPermissionToggle(SettingCheckBox checkBox, String permissionName, int permissionType) {
        // check holds the box state before the toggle; a currently checked box means the user is
        // trying to turn it off.
        boolean[] check = {checkBox.getChecked()};
        // Role "01" may not have its permissions turned off
        if (check[0] && "01".equals(heartEntity.getFollowRole())) {
            showCannotCloseParentDialog();
            return;
        }
        // Without a connection the box is left unchanged and only a toast is shown, so the UI
        // never shows a change that was not sent.
        if (Network.isConnected(SdkEnvironment.getContext())) {
            // The box is flipped before the outcome is known. Turning on leaves it checked while
            // the dialog is open, and cancelling flips it back. For example, tapping a checked
            // location box (type 4) unchecks it, recomputes "all" to false and reports (2, 4,
            // false).
            checkBox.setChecked(!checkBox.getChecked());
            check[0] = checkBox.getChecked();
            if (check[0]) {
                if (heartEntity != null) {
                    showGrantDialog(checkBox, heartEntity.getFollowPhone(), permissionName, permissionType);
                }
            } else {
                if (connectSettingListener != null) {

                    // Type 0 is the "all" box, so turning it off clears every single box; any
                    // other type only recomputes the "all" box.
                    if(permissionType != 0)
                        updateAllPermissionBox();
                    else
                        setAllChecked(false);
                    connectSettingListener.onStateChanged(2, permissionType, false);
                }
            }
        }else{
            ToastUtil.ToastManager.getInstance().show(ThemeManager.getSkin().getString("common_no_net_remind"));
        }
    }

    private void showGrantDialog(final SettingCheckBox checkBox, String phone, String permissionName, final int permissionType) {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setTitle("授权提醒");
        // Uses the name that ConnectSettingProvider gives for the phone, unless it returns the
        // "unknown number" text; then the raw phone number is shown. The message reads as granting
        // that contact the named permission and asks for confirmation.
        dialog.setMessage("正在授予" + (!"陌生号码".equals(ConnectSettingProvider.getConnectSetting(phone)) ? ConnectSettingProvider.getConnectSetting(phone) : phone) + permissionName + "的权限，"
                + "是否确认？");
        // Confirm keeps the box checked and reports the grant; cancel flips the box back to
        // unchecked.
        dialog.setPositiveButton("确认", new PermissionConfirmListener(this, dialog, permissionType, checkBox));
        dialog.setNegativeButton("取消", new PermissionCancelListener(this, dialog, checkBox));
        dialog.show();
    }

    private void showCannotCloseParentDialog() {
        final MaterialDialog dialog = new MaterialDialog(getActivity());
        dialog.setMessage("不能关闭父母的权限");
        dialog.setPositiveButton("我知道了", new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Same lookup-or-create step as in onViewCreated: it refreshes permissionRecord from the DAO
     * and, when a row exists, copies it into currentEntity and redraws the boxes.
     */
    private void loadPermissions() {
        if (heartEntity != null) {
            permissionRecord = ConnectSettingDao.getInstance().findEntity(heartEntity.getFollowPhone(), heartEntity.getNumber());
            if (permissionRecord == null) {
                permissionRecord = new ConnectSettingEntity();
                permissionRecord.phone = heartEntity.getFollowPhone();
                permissionRecord.followPhone = heartEntity.getNumber();
            } else {
                if (currentEntity != null) {
                    currentEntity.setSwindleWarnState(permissionRecord.swindleWarn);
                    currentEntity.setElectricFenceState(permissionRecord.electricFence);
                    currentEntity.setLookNetworkContentState(permissionRecord.lookeNetworkContent);
                    currentEntity.setLookFlowState(permissionRecord.lookFlow);
                    currentEntity.setLookPlaceState(permissionRecord.lookPlace);
                    currentEntity.setNetworkControllerState(permissionRecord.networkController);
                    refreshCheckBoxes();
                }
            }
        }
    }

    private void refreshCheckBoxes() {
        // The five permission boxes are drawn from currentEntity; the electric-fence box is not
        // touched here and keeps whatever state it already had.
        if (receiveFraudBox != null && knowNetStateBox != null
                && arrangeNetBox != null && locationBox != null
                && trafficBox != null && currentEntity != null) {
            setBoxChecked(receiveFraudBox, currentEntity.isSwindleWarnState());
            setBoxChecked(knowNetStateBox, currentEntity.isLookNetworkContentState());
            setBoxChecked(arrangeNetBox, currentEntity.isNetworkControllerState());
            setBoxChecked(locationBox, currentEntity.isLookPlaceState());
            setBoxChecked(trafficBox, currentEntity.isLookFlowState());

            // With key "04" only three permissions count toward "all"
            if(!ModuleFacade.getKeyProvider().matchesPrimaryKey("04")) {
                final boolean allChecked = currentEntity.isSwindleWarnState() && currentEntity.isLookNetworkContentState() && currentEntity.isNetworkControllerState() && currentEntity.isLookPlaceState() && currentEntity.isLookFlowState();
                setBoxChecked(allPermissionBox, allChecked);
            }else{
                final boolean allChecked = currentEntity.isSwindleWarnState() && currentEntity.isLookNetworkContentState() && currentEntity.isLookPlaceState();
                setBoxChecked(allPermissionBox, allChecked);
            }

        }
    }

    /**
     * Derives the "all" box from the current box states, not from currentEntity. Electric fence
     * never counts. For example, with all five boxes checked except traffic, "all" becomes false,
     * unless the "04" rule drops traffic from the check.
     */
    final void updateAllPermissionBox() {
        if (receiveFraudBox != null && knowNetStateBox != null
                && arrangeNetBox != null && locationBox != null
                && trafficBox != null && allPermissionBox != null) {
            if(!ModuleFacade.getKeyProvider().matchesPrimaryKey("04")) {
                allPermissionBox.setChecked(receiveFraudBox.getChecked() && knowNetStateBox.getChecked() && arrangeNetBox.getChecked() && locationBox.getChecked() && trafficBox.getChecked());
            }else{
                allPermissionBox.setChecked(receiveFraudBox.getChecked() && knowNetStateBox.getChecked() && locationBox.getChecked());
        }
    }
    }

    /**
     * Also sets the electric-fence box, although that box does not count toward "all". Each call
     * recomputes "all", so after checking every box it ends up checked.
     */
    final void setAllChecked(boolean checked) {
        setBoxChecked(receiveFraudBox ,checked);
        setBoxChecked(knowNetStateBox,checked);
        setBoxChecked(arrangeNetBox,checked);
        setBoxChecked(locationBox,checked);
        setBoxChecked(trafficBox,checked);
        setBoxChecked(electricFenceBox,checked);
    }

    /**
     * After every change, the "all" box is recomputed from the single boxes. A value set on
     * allPermissionBox itself through this method is therefore replaced by that computed result.
     */
    final void setBoxChecked(SettingCheckBox checkBox, boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
        updateAllPermissionBox();
    }

    private void loadHeartEntity() {
        if (heartEntity != null && heartConnectPresenter != null) {
            // The fetch is asynchronous. Its result replaces currentEntity wholesale and redraws
            // the boxes; onEmpty leaves the previous state on screen.
            heartConnectPresenter.getEntityLookup().fetchEntity(heartEntity.getFollowPhone(), heartEntity.getNumber(), new HeartEntityCallback() {
                @Override
                public void onEntity(HeartEntity entity) {
                    currentEntity = entity;
                    refreshCheckBoxes();
                }

                @Override
                public void onEmpty() {

                }
            });
        }
    }
}
