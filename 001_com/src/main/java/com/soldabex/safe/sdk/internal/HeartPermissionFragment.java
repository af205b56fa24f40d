/*
 * Shows a set of permission check boxes for one HeartEntity and keeps them in step with local
 * storage and the remote side. The entity comes from the arguments set in newInstance.
 * onViewCreated binds seven SettingCheckBox views, restores flags saved through ConnectSettingDao
 * and then refreshes the entity from the HeartConnect service. A click does not change a box
 * directly: it locks the box as pending and reports the requested value to the host's
 * StateListener2, and a later permission-changed event unlocks it and applies the confirmed value.
 * On detach the box states are written back to the DAO.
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
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.SettingCheckBox;
import com.soldabex.safe.ui.activity.MainFragment;

public final class HeartPermissionFragment extends MainFragment implements View.OnClickListener {
    /**
     * Key name for the entity argument; newInstance and onCreate spell the same string literal, so
     * all three must change together.
     */
    private static final String HEART_ENTITY_KEY = "heartEntity";
    /**
     * Current entity; each successful fetch in requestHeartEntity replaces it. It stays null when
     * no arguments were given, and then the load, fetch and save steps all skip.
     */
    private HeartEntity heartEntity;
    /**
     * Looked up by name in onCreate; while it is null, requestHeartEntity does nothing.
     */
    private ServiceLocator heartConnectService;
    private SettingCheckBox fraudWarnBox;
    private SettingCheckBox netStateBox;
    private SettingCheckBox netArrangeBox;
    private SettingCheckBox locationBox;
    private SettingCheckBox trafficPlanBox;
    private SettingCheckBox allPermissionBox;
    private SettingCheckBox electricFenceBox;
    /**
     * Set from the host context in onAttach and cleared in onDetach; clicks are reported only
     * while it is non-null.
     */
    private StateListener2 connectListener;
    /**
     * Stored row for the entity's number and follow phone. It is created with only those keys when
     * the DAO has none, and written back with replace on detach.
     */
    private ConnectSettingEntity protectState;
    private ConnectSettingEventHandler connectEventHandler;
    private SkinProxy skinProxy;

    /**
     * Both event subscribers are built here so they exist before onCreate registers them. The
     * anonymous one refetches the entity on each non-null heart-entity update message.
     */
    public HeartPermissionFragment() {
        this.connectEventHandler = new HeartPermissionFragment.ConnectSettingEventHandler();
        this.skinProxy = ThemeManager.getSkin();
        this.safeAddressEventListener = new EventSubscriber() {
            public String getName() {
                return EventKeys.HEART_ENTITY_UPDATE;
            }

            public void onEvent(EventMessage message) {
                if(message != null) {
                    HeartPermissionFragment.this.requestHeartEntity();
                }

            }
        };
    }

    public Drawable getContentViewBackground() {
        // The skin's common_layout_bg is used only when the key provider matches the primary key
        // "06"; otherwise the parent's background stays.
        return !ModuleFacade.getKeyProvider().matchesPrimaryKey("06")?super.getContentViewBackground():ThemeManager.getSkin().getDrawable("common_layout_bg");
    }

    /**
     * This is the only path shown that sets the entity argument. A fragment built with the bare
     * constructor has no entity, so nothing is loaded, fetched or saved.
     */
    public static HeartPermissionFragment newInstance(HeartEntity heartEntity) {
        HeartPermissionFragment fragment = new HeartPermissionFragment();
        Bundle args = new Bundle();
        args.putSerializable("heartEntity", heartEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.heartConnectService = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        // Registration here is paired with unregistration in onDestroy, not with the view's
        // lifetime, so events can arrive before or after the boxes exist.
        MessageDispatcher.InstanceHolder.getInstance().register(this.connectEventHandler);
        MessageDispatcher.InstanceHolder.getInstance().register(this.safeAddressEventListener);
        if(this.getArguments() != null) {
            this.heartEntity = (HeartEntity)this.getArguments().getSerializable("heartEntity");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ThemeManager.getSkin().getLayoutInflater().inflate(this.skinProxy.getLayoutResId("hc_permission_ican_layout"), container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The skin layout must contain all seven named boxes, because the listener calls below
        // dereference each one.
        this.fraudWarnBox = (SettingCheckBox)view.findViewById(this.skinProxy.getResId("cb_receive_he_fraud_setting"));
        this.netStateBox = (SettingCheckBox)view.findViewById(this.skinProxy.getResId("cb_know_he_net_state_setting"));
        this.netArrangeBox = (SettingCheckBox)view.findViewById(this.skinProxy.getResId("cb_help_he_arrange_net_setting"));
        this.locationBox = (SettingCheckBox)view.findViewById(this.skinProxy.getResId("cb_watch_he_location_setting"));
        this.trafficPlanBox = (SettingCheckBox)view.findViewById(this.skinProxy.getResId("cb_watch_he_traffic_plan_setting"));
        this.allPermissionBox = (SettingCheckBox)view.findViewById(this.skinProxy.getResId("cb_all_i_can_permission"));
        this.electricFenceBox = (SettingCheckBox)view.findViewById(this.skinProxy.getResId("cb_enable_ta_electric_fence_setting"));
        this.allPermissionBox.setOnClickListener(this);
        this.electricFenceBox.setOnClickListener(this);
        this.fraudWarnBox.setOnClickListener(this);
        this.netStateBox.setOnClickListener(this);
        this.netArrangeBox.setOnClickListener(this);
        this.locationBox.setOnClickListener(this);
        this.trafficPlanBox.setOnClickListener(this);
        if(this.heartEntity != null) {
            // Saved flags are keyed by number, then follow phone; a pair that was never stored
            // gives null.
            this.protectState = ConnectSettingDao.getInstance().findEntity(this.heartEntity.getNumber(), this.heartEntity.getFollowPhone());
            // With nothing stored, a row holding only the two keys is kept so onDetach has
            // something to save. The boxes keep their layout defaults until the fetch below
            // returns.
            if(this.protectState == null) {
                this.protectState = new ConnectSettingEntity();
                this.protectState.phone = this.heartEntity.getNumber();
                this.protectState.followPhone = this.heartEntity.getFollowPhone();
            } else if(this.heartEntity != null) {
                this.heartEntity.setSwindleWarnState(this.protectState.swindleWarn);
                this.heartEntity.setElectricFenceState(this.protectState.electricFence);
                this.heartEntity.setLookNetworkContentState(this.protectState.lookeNetworkContent);
                this.heartEntity.setLookFlowState(this.protectState.lookFlow);
                this.heartEntity.setLookPlaceState(this.protectState.lookPlace);
                this.heartEntity.setNetworkControllerState(this.protectState.networkController);
                this.updateBoxes();
            }
        }

        // Runs even after a local restore. When the service answers, its entity replaces the
        // restored one and the boxes are redrawn.
        this.requestHeartEntity();
    }

    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement StateListener2; any other context fails here with a
        // RuntimeException that carries the context's text.
        try {
            this.connectListener = (StateListener2)context;
        } catch (ClassCastException ex) {
            throw new RuntimeException(context.toString() + " must implement OnConnectSettingItemChangeListener");
        }
    }

    /**
     * Copies the six individual boxes into protectState and replaces the stored row; the
     * all-permission box is not saved. If any box is null, the row is saved with the values it
     * already held.
     */
    public void onDetach() {
        super.onDetach();
        this.connectListener = null;
        LogUtils2.e("rkane", "save i can permission  detach  run ==============");
        if(this.protectState != null) {
            if(this.fraudWarnBox != null && this.netStateBox != null && this.netArrangeBox != null && this.locationBox != null && this.trafficPlanBox != null && this.electricFenceBox != null) {
                this.protectState.swindleWarn = this.fraudWarnBox.getChecked();
                this.protectState.lookeNetworkContent = this.netStateBox.getChecked();
                this.protectState.networkController = this.netArrangeBox.getChecked();
                this.protectState.lookPlace = this.locationBox.getChecked();
                this.protectState.lookFlow = this.trafficPlanBox.getChecked();
                this.protectState.electricFence = this.electricFenceBox.getChecked();
            }

            ConnectSettingDao.getInstance().replace(this.protectState);
        }

    }

    public void onDestroy() {
        super.onDestroy();
        MessageDispatcher.InstanceHolder.getInstance().unregister(this.connectEventHandler);
        MessageDispatcher.InstanceHolder.getInstance().unregister(this.safeAddressEventListener);
    }

    public void onClick(View v) {
        // Without a connection nothing is locked or sent, and only a toast is shown.
        boolean isConnected = Network.isConnected(SdkEnvironment.getContext());
        if(isConnected) {
            // Type codes: 1 fraudWarnBox, 2 netStateBox, 3 netArrangeBox, 4 locationBox, 5
            // trafficPlanBox, 6 electricFenceBox. The all-permission box leaves the type at 0.
            // ConnectSettingEventHandler maps the same codes back to boxes.
            int type = 0;
            boolean checked = false;
            // The clicked box is locked until the other side confirms the change.
            if(v.getId() == this.skinProxy.getResId("cb_receive_he_fraud_setting")) {
                checked = this.fraudWarnBox.getChecked();
                type = 1;
                markPendingConfirm(this.fraudWarnBox, true);
            } else if(v.getId() == this.skinProxy.getResId("cb_know_he_net_state_setting")) {
                checked = this.netStateBox.getChecked();
                type = 2;
                markPendingConfirm(this.netStateBox, true);
            } else if(v.getId() == this.skinProxy.getResId("cb_help_he_arrange_net_setting")) {
                checked = this.netArrangeBox.getChecked();
                type = 3;
                markPendingConfirm(this.netArrangeBox, true);
            } else if(v.getId() == this.skinProxy.getResId("cb_watch_he_location_setting")) {
                checked = this.locationBox.getChecked();
                type = 4;
                markPendingConfirm(this.locationBox, true);
            } else if(v.getId() == this.skinProxy.getResId("cb_watch_he_traffic_plan_setting")) {
                checked = this.trafficPlanBox.getChecked();
                type = 5;
                markPendingConfirm(this.trafficPlanBox, true);
            } else if(v.getId() == this.skinProxy.getResId("cb_enable_ta_electric_fence_setting")) {
                checked = this.electricFenceBox.getChecked();
                type = 6;
                markPendingConfirm(this.electricFenceBox, true);
            } else if(v.getId() == this.skinProxy.getResId("cb_all_i_can_permission")) {
                checked = this.allPermissionBox.getChecked();
                markPendingConfirm(this.allPermissionBox, true);
            }

            // The requested value is the inverse of what getChecked returned. For example, an
            // unchecked location box sends onStateChanged(1, 4, true). A view matching none of the
            // ids sends type 0 with true.
            if(this.connectListener != null) {
                this.connectListener.onStateChanged(1, type, !checked);
            }
        } else {
            String tips = ThemeManager.getSkin().getStringByName("common_no_net_remind");
            ToastUtil.ToastManager.getInstance().show(tips);
        }

    }

    /**
     * With isPending true, the box is disabled and its description becomes the
     * wait-for-confirmation text naming the state opposite to its current one: a checked box gets
     * 关闭, an unchecked one 开启. With false, the description is hidden and the enabled state is left
     * for setBoxState to decide.
     */
    private static void markPendingConfirm(SettingCheckBox checkBox, boolean isPending) {
        String targetState = checkBox.getChecked()?"关闭":"开启";
        String newContent = "等待对方确认后" + targetState;
        // Trace: pending true gives needDisable true, so the box is disabled. Pending false on an
        // enabled box gives setEnabled(true). Pending false on a disabled box gives
        // setEnabled(false), so it stays disabled.
        boolean needDisable = isPending || !checkBox.isEnabled();
        checkBox.setEnabled(!needDisable);
        if(isPending) {
            checkBox.setContentDescription(newContent);
        } else {
            checkBox.hideContentDescription();
        }

    }

    /**
     * Same restore logic as in onViewCreated: read the stored row, create one with only its keys
     * if absent, or push its flags into the entity and redraw.
     */
    private void loadProtectState() {
        if(this.heartEntity != null) {
            this.protectState = ConnectSettingDao.getInstance().findEntity(this.heartEntity.getNumber(), this.heartEntity.getFollowPhone());
            if(this.protectState == null) {
                this.protectState = new ConnectSettingEntity();
                this.protectState.phone = this.heartEntity.getNumber();
                this.protectState.followPhone = this.heartEntity.getFollowPhone();
            } else if(this.heartEntity != null) {
                this.heartEntity.setSwindleWarnState(this.protectState.swindleWarn);
                this.heartEntity.setElectricFenceState(this.protectState.electricFence);
                this.heartEntity.setLookNetworkContentState(this.protectState.lookeNetworkContent);
                this.heartEntity.setLookFlowState(this.protectState.lookFlow);
                this.heartEntity.setLookPlaceState(this.protectState.lookPlace);
                this.heartEntity.setNetworkControllerState(this.protectState.networkController);
                this.updateBoxes();
            }
        }

    }

    /**
     * Does nothing until the six individual boxes and the entity exist. Each setBoxState call
     * recomputes the all-permission box from the fraud, net-state and location boxes. After
     * setting the all box, setBoxState recomputes it once more, so that three-box rule decides
     * what it finally shows.
     */
    private void updateBoxes() {
        if(this.fraudWarnBox != null && this.netStateBox != null && this.netArrangeBox != null && this.locationBox != null && this.trafficPlanBox != null && this.electricFenceBox != null && this.heartEntity != null) {
            this.setBoxState(this.fraudWarnBox, this.heartEntity.isSwindleWarnState());
            this.setBoxState(this.netStateBox, this.heartEntity.isLookNetworkContentState());
            this.setBoxState(this.netArrangeBox, this.heartEntity.isNetworkControllerState());
            this.setBoxState(this.locationBox, this.heartEntity.isLookPlaceState());
            this.setBoxState(this.trafficPlanBox, this.heartEntity.isLookFlowState());
            this.setBoxState(this.electricFenceBox, this.heartEntity.isElectricFenceState());
            // The combination depends on whether the primary key matches "04": five flags when it
            // does not, three when it does. Traffic plan is in neither.
            if(!ModuleFacade.getKeyProvider().matchesPrimaryKey("04")) {
                boolean allChecked = this.heartEntity.isSwindleWarnState() && this.heartEntity.isLookNetworkContentState() && this.heartEntity.isNetworkControllerState() && this.heartEntity.isLookPlaceState() && this.heartEntity.isElectricFenceState();
                this.setBoxState(this.allPermissionBox, allChecked);
            } else {
                boolean allChecked = this.heartEntity.isSwindleWarnState() && this.heartEntity.isLookNetworkContentState() && this.heartEntity.isLookPlaceState();
                this.setBoxState(this.allPermissionBox, allChecked);
            }
        }
    }

    /**
     * Same write-back as onDetach: copy the six boxes into the row when they all exist, then
     * replace the stored row.
     */
    private void saveProtectState() {
        if(this.protectState != null) {
            if(this.fraudWarnBox != null && this.netStateBox != null && this.netArrangeBox != null && this.locationBox != null && this.trafficPlanBox != null && this.electricFenceBox != null) {
                this.protectState.swindleWarn = this.fraudWarnBox.getChecked();
                this.protectState.lookeNetworkContent = this.netStateBox.getChecked();
                this.protectState.networkController = this.netArrangeBox.getChecked();
                this.protectState.lookPlace = this.locationBox.getChecked();
                this.protectState.lookFlow = this.trafficPlanBox.getChecked();
                this.protectState.electricFence = this.electricFenceBox.getChecked();
            }

            ConnectSettingDao.getInstance().replace(this.protectState);
        }

    }

    /**
     * Both key branches use the same rule: the all box is checked only when the fraud, net-state
     * and location boxes are all checked. A checked all box hides its check mark and is disabled.
     */
    private void syncAllPermissionBox() {
        if(this.fraudWarnBox != null && this.netStateBox != null && this.netArrangeBox != null && this.locationBox != null && this.trafficPlanBox != null && this.allPermissionBox != null && this.electricFenceBox != null) {
            boolean checked = false;
            if(!ModuleFacade.getKeyProvider().matchesPrimaryKey("04")) {
                checked = this.fraudWarnBox.getChecked() && this.netStateBox.getChecked() && this.locationBox.getChecked();
            } else {
                checked = this.fraudWarnBox.getChecked() && this.netStateBox.getChecked() && this.locationBox.getChecked();
            }

            this.allPermissionBox.setChecked(checked);
            this.allPermissionBox.setCheckBoxVisibility(!checked);
            this.allPermissionBox.setEnabled(!checked);
        }

    }

    /**
     * A checked box hides its check mark and is disabled. An unchecked one shows it and stays
     * enabled, so a granted permission cannot be clicked again here. The all-permission box is
     * then recomputed, but only once all seven boxes exist.
     */
    private void setBoxState(SettingCheckBox box, boolean isChecked) {
        box.setChecked(isChecked);
        box.setCheckBoxVisibility(!isChecked);
        box.setEnabled(!isChecked);
        if(this.fraudWarnBox != null && this.netStateBox != null && this.netArrangeBox != null && this.locationBox != null && this.trafficPlanBox != null && this.allPermissionBox != null && this.electricFenceBox != null) {
            boolean allChecked = false;
            if(!ModuleFacade.getKeyProvider().matchesPrimaryKey("04")) {
                allChecked = this.fraudWarnBox.getChecked() && this.netStateBox.getChecked() && this.locationBox.getChecked();
            } else {
                allChecked = this.fraudWarnBox.getChecked() && this.netStateBox.getChecked() && this.locationBox.getChecked();
            }

            this.allPermissionBox.setChecked(allChecked);
            this.allPermissionBox.setCheckBoxVisibility(!allChecked);
            this.allPermissionBox.setEnabled(!allChecked);
        }

    }

    /**
     * Asks the service's entity lookup with the follow phone first and the number second, the
     * reverse of the DAO key order. A returned entity replaces the field and redraws the boxes;
     * onEmpty leaves both unchanged.
     */
    private void requestHeartEntity() {
        if(this.heartEntity != null && this.heartConnectService != null) {
            this.heartConnectService.getEntityLookup().fetchEntity(this.heartEntity.getFollowPhone(), this.heartEntity.getNumber(), new HeartEntityCallback() {
                public void onEntity(HeartEntity entity) {
                    HeartPermissionFragment.this.heartEntity = entity;
                    HeartPermissionFragment.this.updateBoxes();
                }

                public void onEmpty() {
                }
            });
        }

    }

    private EventSubscriber safeAddressEventListener;

    /**
     * Applies the results of permission-change events to the boxes, using the same type codes that
     * onClick sends.
     */
    final class ConnectSettingEventHandler extends EventSubscriber {
        private ConnectSettingEventHandler() {
            super();
        }

        public String getName() {
            return EventNames.EVENT_NAME_PERMISSION_CHANGED;
        }

        // Args: operation type, permission type, new checked state.
        public void onEvent(EventMessage message) {
            // The first argument must be an Integer. Any operation other than 1 triggers a full
            // refetch; only operation 1 reads the remaining Integer and Boolean arguments.
            int opType = ((Integer)message.getArgs()[0]).intValue();
            if(opType != 1) {
                HeartPermissionFragment.this.requestHeartEntity();
            } else {
                int permissionType = ((Integer)message.getArgs()[1]).intValue();
                boolean isChecked = ((Boolean)message.getArgs()[2]).booleanValue();
                SettingCheckBox checkBox = null;
                switch(permissionType) {
                    // Type 0 sets five boxes to the given value and clears the pending mark on
                    // them and on the all box. The electric fence box is left untouched.
                    // setBoxState runs first, so the enabled states it sets are kept.
                    case 0:
                        HeartPermissionFragment.this.setBoxState(HeartPermissionFragment.this.trafficPlanBox, isChecked);
                        HeartPermissionFragment.this.setBoxState(HeartPermissionFragment.this.locationBox, isChecked);
                        HeartPermissionFragment.this.setBoxState(HeartPermissionFragment.this.netArrangeBox, isChecked);
                        HeartPermissionFragment.this.setBoxState(HeartPermissionFragment.this.netStateBox, isChecked);
                        HeartPermissionFragment.this.setBoxState(HeartPermissionFragment.this.fraudWarnBox, isChecked);
                        markPendingConfirm(HeartPermissionFragment.this.locationBox, false);
                        markPendingConfirm(HeartPermissionFragment.this.trafficPlanBox, false);
                        markPendingConfirm(HeartPermissionFragment.this.allPermissionBox, false);
                        markPendingConfirm(HeartPermissionFragment.this.netArrangeBox, false);
                        markPendingConfirm(HeartPermissionFragment.this.netStateBox, false);
                        markPendingConfirm(HeartPermissionFragment.this.fraudWarnBox, false);
                        break;
                    case 1:
                        checkBox = HeartPermissionFragment.this.fraudWarnBox;
                        break;
                    case 2:
                        checkBox = HeartPermissionFragment.this.netStateBox;
                        break;
                    case 3:
                        checkBox = HeartPermissionFragment.this.netArrangeBox;
                        break;
                    case 4:
                        checkBox = HeartPermissionFragment.this.locationBox;
                        break;
                    case 5:
                        checkBox = HeartPermissionFragment.this.trafficPlanBox;
                        break;
                    case 6:
                        checkBox = HeartPermissionFragment.this.electricFenceBox;
                }

                // For types 1 to 6, the pending mark is cleared first and setBoxState then sets
                // the enabled state. For example, args {1, 4, true} leave the location box
                // checked, with its check mark hidden and disabled. Any other type changes
                // nothing.
                if(checkBox != null) {
                    markPendingConfirm(checkBox, false);
                    HeartPermissionFragment.this.setBoxState(checkBox, isChecked);
                }
            }

        }
    }
}
