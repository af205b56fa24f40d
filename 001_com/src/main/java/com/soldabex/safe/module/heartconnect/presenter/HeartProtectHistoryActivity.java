/*
 * Shows the protection history of one followed contact and lets the user act on that contact: call
 * them, look up their location, arrange their network use, set an electric fence and report a safe
 * address. onCreate registers event-bus subscribers and calls initFromIntent, which hands the
 * contact to the view delegate and loads the first page of logs; onDestroy removes the subscribers
 * and broadcasts that the screen closed. A location lookup first records a pending log through
 * recordLocationStatus(0), then either gets a final status from the request or starts a 30-second
 * ProtectTimeoutTimer that records status 5. The pending log (protectLog) and the timer list are
 * static, so every instance shares them; a PROTECT_LOG_UPDATED event cancels the timers and, for
 * this contact, clears the pending log and reloads the list.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.module.heartconnect.model.PermissionEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectType;
import com.soldabex.safe.sdk.internal.ConnectStatusStore;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.DeviceInfo;
import com.soldabex.safe.sdk.internal.SafeAddressAddFragment;
import com.soldabex.safe.sdk.internal.EmptyChecks;
import com.soldabex.safe.sdk.internal.EventBus;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.EventNames;
import com.soldabex.safe.sdk.internal.EventKeys;
import com.soldabex.safe.sdk.internal.EventSubscriber;
import com.soldabex.safe.sdk.internal.HeartAddressCache;
import com.soldabex.safe.sdk.internal.HeartEntityCallback;
import com.soldabex.safe.sdk.internal.HeartProtectHistory;
import com.soldabex.safe.sdk.internal.HeartProtectViewDelegate;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.JsonCallback;
import com.soldabex.safe.sdk.internal.LogUtils2;
import com.soldabex.safe.sdk.internal.ModuleFacade;
import com.soldabex.safe.sdk.internal.PhoneDataService;
import com.soldabex.safe.sdk.internal.PhoneNumberHelper;
import com.soldabex.safe.sdk.internal.ProtectLogDao;
import com.soldabex.safe.sdk.internal.RechargeService;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.ResponseParser2;
import com.soldabex.safe.sdk.internal.ResultCallback3;
import com.soldabex.safe.sdk.internal.SafeAddressFragment;
import com.soldabex.safe.sdk.internal.SafeTestManager;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.ServiceLocator;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.SkinResources;
import com.soldabex.safe.sdk.internal.StatusRequest;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ToastUtil;
import com.soldabex.safe.sdk.internal.UserAuthStore;
import com.soldabex.safe.sdk.internal.UserAuthenticationProvider;
import com.soldabex.safe.sdk.internal.UserPerceptionProvider;
import com.soldabex.safe.sdk.internal.VersionCheckCallback;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.EmptyView;
import com.soldabex.safe.ui.SwipeRefreshLayoutAndLoad;
import com.soldabex.safe.ui.ToolBar;
import com.soldabex.safe.ui.activity.LaunchFactory;
import com.soldabex.safe.ui.dialog.MaterialDialog;
import com.soldabex.safe.ui.maskview.MaskViewManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartProtectHistoryActivity extends BaseActivity<HeartProtectViewDelegate,HeartProtectHistory> {

    private static final String TAG = "HeartProtectHistoryActi";
    public static final String EXTRA_CONNECT_USER = "connect_user";
    /**
     * Pending location log that is shared by all instances. Null means no lookup is in progress,
     * and the find-address click refuses to start a new one while it is set.
     * recordLocationStatus(0) creates it, and any non-zero status saves it to the DAO and sets it
     * back to null.
     */
    public static ProtectLogEntity protectLog = null;
    HeartEntity heartEntity;
    ServiceLocator heartConnectManager;
    /**
     * Static, so timers started by an earlier instance can still be cancelled here. Each timer is
     * added when it starts, and cancelCountdownTimers cancels and clears the whole list whenever
     * PROTECT_LOG_UPDATED arrives.
     */
    static List<ProtectTimeoutTimer> countdownTimers = new ArrayList<>();
    /**
     * Most recently started timeout timer. ProtectTimeoutTimer.onFinish sets it back to null.
     */
    ProtectTimeoutTimer countdownTimer;
    /**
     * Set to true at the start of onDestroy. From then on, recordLocationStatus saves and
     * broadcasts a final log itself, so a result that arrives after the screen is gone is not
     * lost.
     */
    boolean destroyed;
    long countdownMillis;
    /**
     * Time of the last location request that was accepted. It starts at 0, so the first click
     * always passes the 15-second throttle.
     */
    private long lastRequestTime;
    private RechargeService rechargeManager;

    private ProtectSuccessListener successListener = new ProtectSuccessListener();
    /**
     * Saves a non-empty remark for the followed phone so that the call dialog can prefill it
     * later. It is registered only when the "01" key matches.
     */
    private EventSubscriber remarkChangeListener = new EventSubscriber() {
        @Override
        public String getName() {
            return EventKeys.REMARK_CHANGED;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            String remark = (String) eventMessage.getArgs()[0];
            if (!TextUtils.isEmpty(remark)) {
                heartConnectManager.getPreferences().saveRemark(heartEntity.getFollowPhone(), remark);
            }
        }
    };
    /**
     * Reloads the first page of logs when a new log belongs to the contact shown here. It also
     * marks the contact as registered, because a log from that contact has just arrived.
     */
    private EventSubscriber newLogListener = new EventSubscriber() {
        @Override
        public String getName() {
            return EventNames.HEART_NEW_LOG_COME;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            // The args null check runs before the cast. A log for a different connect_number is
            // ignored.
            if (eventMessage.getArgs() != null
                    && ((ProtectLogEntity) eventMessage.getArgs()[0]).connect_number.equals(heartEntity.getFollowPhone())
                    && mViewDelegate != null) {
                heartEntity.setRegStatus(true);
                mViewDelegate.loadLogs(HeartProtectHistoryActivity.this, heartEntity, 0);
            }
        }
    };
    /**
     * Copies status and regStatus from a matching entity into the local one and points the adapter
     * at it. The permission refresh, log reload and tip update below run for any such event with a
     * live view delegate, even when the event is about another contact.
     */
    private EventSubscriber entityUpdateListener = new EventSubscriber() {
        @Override
        public String getName() {
            return EventNames.HEART_CONNECT_SUCCESS;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            HeartEntity entity = null;
            if (eventMessage.getArgs() != null) {
                entity = (HeartEntity) eventMessage.getArgs()[0];
            }
            if (entity != null && entity.getFollowPhone().equals(heartEntity.getFollowPhone())) {
                heartEntity.setStatus(entity.getStatus());
                heartEntity.setRegStatus(entity.getRegStatus());
                mViewDelegate.adapter.heartEntity = heartEntity;
            }
            if (mViewDelegate != null) {
                refreshPermission();
                mViewDelegate.loadLogs(HeartProtectHistoryActivity.this, heartEntity, 0);
                mViewDelegate.updateTipVisibility(heartEntity);
            }

        }
    };
    /**
     * Redraws the list so that newly loaded header icons appear. The event name is a literal
     * string, not a constant.
     */
    private EventSubscriber headerIconListener = new EventSubscriber() {
        @Override
        public String getName() {
            return "heart_header_icon_success";
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            mViewDelegate.adapter.notifyDataSetChanged();
        }
    };
    /**
     * Re-fetches the contact's permissions when a permission change names this contact's phone.
     * Empty phones on either side are ignored.
     */
    private EventSubscriber permissionChangeListener = new EventSubscriber() {
        @Override
        public String getName() {
            return EventNames.EVENT_NAME_HEART_CONNECT_PERMISSION_CHANGE;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            // Returns early for a missing event, an empty args array, or an entity that is not set
            // yet.
            if (eventMessage == null || eventMessage.getArgs().length <= 0 || heartEntity == null) {
                return;
            }
            String phone = (String) eventMessage.getArgs()[0];
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(heartEntity.getFollowPhone())
                    && phone.equals(heartEntity.getFollowPhone())) {
                refreshPermission();
            }
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as a service or the
     * application, start this screen. The contact travels as a Serializable extra under
     * EXTRA_CONNECT_USER.
     */
    public static void start(Context context, HeartEntity connectPerson) {
        Intent starter = new Intent(context, HeartProtectHistoryActivity.class);
        starter.putExtra(EXTRA_CONNECT_USER, connectPerson);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    private static HeartProtectHistory createDataBinder() {
        return new HeartProtectHistory();
    }

    /**
     * Returns a new HeartProtectHistory on every call, so callers get a fresh binder rather than a
     * shared one.
     */
    @Override
    public HeartProtectHistory getDataBinder() {
        return createDataBinder();
    }

    /**
     * Re-initializes with the new contact but passes addFooter=false, because the footer view was
     * already added to the list during onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFromIntent(intent, false);
    }

    /**
     * Rebuilds the whole view delegate state for the contact in the intent. It resets paging (page
     * 0, hasMore), finds each view by its skin resource name, attaches the adapter, loads the
     * first page and the fence info, and only then sets the refresh and load listeners. It reads
     * the "connect_user" extra, the same key as EXTRA_CONNECT_USER, and needs that extra to be
     * present, since the entity is dereferenced at once.
     */
    private void initFromIntent(Intent intent, boolean addFooter) {
        heartEntity = (HeartEntity) intent.getSerializableExtra("connect_user");
        Log.d(TAG, "init: " + heartEntity.getFollowPhone());
        HeartProtectViewDelegate viewDelegate = mViewDelegate;
        HeartEntity entity = heartEntity;
        viewDelegate.heartEntity = entity;
        viewDelegate.activity = this;
        viewDelegate.isRefreshTriggered = false;
        viewDelegate.page = 0;
        viewDelegate.hasMore = true;
        SkinProxy proxy = ThemeManager.getSkin();
        viewDelegate.tipLayout = viewDelegate.findView(proxy.getResId("ll_tip"));
        // A new list, so logs from a previous contact do not carry over after onNewIntent.
        viewDelegate.logEntities = new ArrayList<>();
        viewDelegate.toolBar = (ToolBar) viewDelegate.findView(proxy.getResId("toolbar_protect_history"));
        viewDelegate.userInfoView = (TextView) viewDelegate.findView(proxy.getResId("tv_protect_user_info"));
        viewDelegate.listView = (ListView) viewDelegate.findView(proxy.getResId("lv_protect_history"));
        viewDelegate.findAddressView = (TextView) viewDelegate.findView(proxy.getResId("tv_find_address"));
        viewDelegate.refreshLayout = (SwipeRefreshLayoutAndLoad) viewDelegate.findView(proxy.getResId("sw_rl_load"));
        viewDelegate.emptyView = (EmptyView) viewDelegate.findView(proxy.getResId("ll_no_content"));
        viewDelegate.footerView = proxy.findView("protect_history_list_foot");
        // ListView.addFooterView is called only on the first init. Calling it again from
        // onNewIntent would add the footer a second time.
        if (addFooter) {
            viewDelegate.listView.addFooterView(viewDelegate.footerView);
        }
        // The time label is looked up inside the footer view itself, which works whether or not
        // the footer was just added to the list.
        viewDelegate.protectTimeView = (TextView) viewDelegate.footerView.findViewById(proxy.getResId("tv_foot_time"));
        viewDelegate.refreshLayout.setColorSchemeColors(proxy.getColor("common_swipe_refresh"));
        viewDelegate.listView.setAdapter(viewDelegate.adapter);
        viewDelegate.loadLogs(this, entity, 0);
        // Starts loading the fence info for this contact. The binder's infoReady and infoFailed
        // flags, which the electric-fence click checks, come from this load.
        getBinder().loadFenceInfo(entity);
        viewDelegate.refreshLayout.setOnRefreshListener(viewDelegate);
        viewDelegate.refreshLayout.setOnLoadListener(viewDelegate);
        viewDelegate.refreshProtectTime();
        viewDelegate.updateTipVisibility(entity);
    }

    @Override
    protected Class<HeartProtectViewDelegate> getViewDelegateClass() {
        return HeartProtectViewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialized with the global context before super.onCreate and before
        // initFromIntent touches any views.
        SDKInitializer.initialize(SdkEnvironment.getContext());
        super.onCreate(savedInstanceState);
        destroyed = false;

        // Both services are looked up by string key. Later uses of heartConnectManager in
        // requestLocation and refreshPermission check it for null first.
        heartConnectManager = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        rechargeManager = (RechargeService) ServiceRegistry.find("recharge");
        // Every register here has a matching unregister in onDestroy. remarkChangeListener is
        // registered only under the "01" key, and unregistered under the same check.
        EventBus.InstanceHolder.getInstance().register(newLogListener);
        EventBus.InstanceHolder.getInstance().register(successListener);
        EventBus.InstanceHolder.getInstance().register(entityUpdateListener);
        EventBus.InstanceHolder.getInstance().register(permissionChangeListener);
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            EventBus.InstanceHolder.getInstance().register(remarkChangeListener);
        }
        // The first init passes true, so the footer is added to the list exactly once.
        initFromIntent(getIntent(), true);

        ToolBar toolBar = (ToolBar) mViewDelegate.findView(ThemeManager.getSkin().getResId("toolbar_protect_history"));
        // Left closes the screen. Right opens the connection settings, but only when the contact's
        // status is "1"; any other status shows a toast that the other party must agree first.
        toolBar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }

            @Override
            public void onRightClicked() {
                UserPerceptionProvider.setLevel(507);
                if (heartEntity != null) {
                    if (!heartEntity.getStatus().equals("1")) {
                        ToastUtil.ToastManager.getInstance().show("对方同意之后才能进行该操作");
                    } else {
                        Intent intent = new Intent(HeartProtectHistoryActivity.this, ConnectSettingActivity.class);
                        intent.putExtra("connectPerson", heartEntity);
                        startActivity(intent);
                    }
                }
            }
        });

        final SkinProxy skinProxy = ThemeManager.getSkin();
        // One listener serves all six ids in the array passed at the end. The clicked view's id is
        // compared against each skin resource id in turn, and a status other than "1" blocks most
        // actions with the agreement toast.
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == skinProxy.getResId("tv_give_call")) {
                    UserPerceptionProvider.setLevel(508);
                    if (heartEntity != null) {
                        dialOrShowCallDialog();
                    }
                } else if (id == skinProxy.getResId("tv_find_address")) {
                    // 查看位置
                    if (heartEntity != null) {
                        if (!heartEntity.getStatus().equals("1")) {
                            ToastUtil.ToastManager.getInstance().show("对方同意之后才能进行该操作");
                        } else if (!Network.isNetworkAvailable(getApplicationContext())) {
                            String noNetText = skinProxy.getStringByName("common_no_net_remind");
                            ToastUtil.ToastManager.getInstance().show(noNetText);
                        } else {
                            // For the test pair, the contact gets a fixed address and coordinates.
                            // A finished SAFEADDRESS log is built from them, saved, broadcast and
                            // cached, and no request is sent.
                            if (SafeTestManager.getInstance().isTestPair(UserAuthStore.getOperatorNumber(), heartEntity.getFollowPhone())) {
                                // 测试号码：直接写入模拟位置
                                SafeTestManager.getInstance();
                                HeartEntity entity = heartEntity;
                                entity.setMessage("示例市示例区示例街2号");
                                entity.setLatitude(39.91562);
                                entity.setLongitude(116.379241);
                                entity.setStatus("1");
                                ProtectLogEntity log = new ProtectLogEntity();
                                log.protectType = ProtectType.SAFEADDRESS;
                                log.operatorType = 2;
                                log.date = System.currentTimeMillis();
                                log.content = entity.getMessage();
                                log.address = entity.getMessage();
                                log.loaction_lat = entity.getLatitude();
                                log.loaction_log = entity.getLongitude();
                                log.connect_number = entity.getFollowPhone();
                                log.pushId = entity.pushId;
                                // The log that was just built is saved.
                                // PROTECT_LOG_UPDATED then makes every listener, including this
                                // screen, reload from the DAO.
                                ProtectLogDao.SingletonHolder.getInstance().save(log);
                                EventMessage eventMessage = new EventMessage(EventKeys.PROTECT_LOG_UPDATED);
                                eventMessage.args = new Object[]{entity};
                                EventBus.InstanceHolder.getInstance().post(eventMessage);
                                // getInstance is called with the current user id before the static
                                // saveAddress call stores the coordinates for the contact's
                                // number.
                                HeartAddressCache.getInstance(UserAuthenticationProvider.getUserAuthentication().getUserId());
                                HeartAddressCache.saveAddress(log.connect_number, log.loaction_lat, log.loaction_log, System.currentTimeMillis());
                            } else {
                                // Without the see-location permission, the no-permission dialog
                                // offers to request PermissionEntity.SeeLocation.
                                if (heartEntity.isLookPlaceState()) {
                                    if (heartEntity.isGuideInto()) {
                                        // 模拟地址
                                        recordMockLocation();
                                    } else {
                                        long now = System.currentTimeMillis();
                                        // For example, with lastRequestTime=10000, a click at
                                        // now=20000 gives a gap of 10000, which is not above
                                        // 15000, so a toast says the operation is too frequent. A
                                        // click at now=26000 gives 16000 and goes ahead, but only
                                        // if no earlier lookup is still pending in protectLog.
                                        if ((now - lastRequestTime) > 15 * 1000 && protectLog == null) {
                                            lastRequestTime = now;

                                            if (mViewDelegate != null) {
                                                // Selecting the adapter count scrolls the list to
                                                // its end before the pending entry is added.
                                                mViewDelegate.listView.setSelection(mViewDelegate.adapter.getCount());
                                            }
                                            UserPerceptionProvider.setLevel(509);
                                            // The pending "fetching location" log is recorded and
                                            // shown before the request goes out, so the user sees
                                            // progress right away.
                                            recordLocationStatus(0);
                                            requestLocation(heartEntity.getFollowPhone());
                                        } else {
                                            Toast.makeText(HeartProtectHistoryActivity.this, "您的操作太过频繁，请稍后再试！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    showNoPermissionDialog(PermissionEntity.SeeLocation);
                                }
                            }
                        }
                    }
                } else if (id == skinProxy.getResId("tv_set_net")) {
                    UserPerceptionProvider.setLevel(510);
                    if (heartEntity != null) {
                        if (!heartEntity.getStatus().equals("1")) {
                            ToastUtil.ToastManager.getInstance().show("对方同意之后才能进行该操作");
                        } else if (heartEntity.isNetworkControllerState()) {
                            Intent intent = new Intent(HeartProtectHistoryActivity.this, PlanInternetActivity.class);
                            intent.putExtra("connectPerson", heartEntity);
                            startActivity(intent);
                        } else if (!heartEntity.isGuideInto()) {
                            showNoPermissionDialog(PermissionEntity.ArrangeNet);
                        }
                    }
                } else if (id == skinProxy.getResId("tv_give_traffic")) {
                    UserPerceptionProvider.setLevel(511);
                    if (!heartEntity.getStatus().equals("1")) {
                        ToastUtil.ToastManager.getInstance().show("对方同意之后才能进行该操作");
                    } else {
                        checkNetworkAndSync();
                    }
                } else if (id == skinProxy.getResId("tv_electric_fence")) {
                    UserPerceptionProvider.setLevel(521);
                    if (heartEntity != null && !heartEntity.getStatus().equals("1")) {
                        ToastUtil.ToastManager.getInstance().show("对方同意之后才能进行该操作");
                        return;
                    }

                    if (!Network.isNetworkAvailable(getApplicationContext())) {
                        String noNetText = SkinResources.getFormattedString("common_no_net_remind", new Object[0]);
                        ToastUtil.ToastManager.getInstance().show(noNetText);
                    } else {
                        // With fence permission, the binder flags pick one of three outcomes: open
                        // the fence editor when the info is loaded and did not fail, show an "info
                        // is loading" toast while it is not ready, or show an error toast when it
                        // failed.
                        if (heartEntity.isElectricFenceState()) {
                            if (getBinder().infoReady && !getBinder().infoFailed) {
                                Bundle bundle = new Bundle();
                                bundle.putString("number", heartEntity.getFollowPhone());
                                startActivity(LaunchFactory.create(SafeAddressAddFragment.class, bundle));
                            } else if (!getBinder().infoReady) {
                                String text = SkinResources.getFormattedString("hc_electric_setting_info_getting", new Object[0]);
                                ToastUtil.ToastManager.getInstance().show(text);
                            } else if (getBinder().infoFailed) {
                                String text = SkinResources.getFormattedString("hc_electric_setting_info_getting_error", new Object[0]);
                                ToastUtil.ToastManager.getInstance().show(text);
                            }
                        } else if (!heartEntity.isGuideInto()) {
                            showNoPermissionDialog(PermissionEntity.ElectricFence);
                        }
                    }
                } else if (id == skinProxy.getResId("tv_report_safe")) {
                    if (!Network.isNetworkAvailable(getApplicationContext())) {
                        String noNetText = SkinResources.getFormattedString("common_no_net_remind", new Object[0]);
                        ToastUtil.ToastManager.getInstance().show(noNetText);
                    } else {
                        SafeAddressFragment.start(heartEntity, mViewDelegate.getContext());
                    }
                }
            }
        }, new int[]{skinProxy.getResId("tv_give_call"), skinProxy.getResId("tv_report_safe"),
                skinProxy.getResId("tv_find_address"), skinProxy.getResId("tv_set_net"),
                skinProxy.getResId("tv_give_traffic"), skinProxy.getResId("tv_electric_fence")});
    }


    /**
     * When the "01" key matches, a dialog lets the user edit the number to call, prefilled with
     * the saved remark for this contact. Otherwise the contact's follow phone is handed straight
     * to the dialer.
     */
    private void dialOrShowCallDialog() {
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            MaterialDialog dialog = new MaterialDialog(HeartProtectHistoryActivity.this);
            View view = ThemeManager.getSkin().findView("hc_hear_call_dialog_layout");
            dialog.setTitle(ThemeManager.getSkin().getStringByName("app_name"));
            final EditText editText = (EditText) view.findViewById(ThemeManager.getSkin().getResId("edit_number"));
            String phone = heartConnectManager.getPreferences().getRemark(heartEntity.getFollowPhone());
            if (!TextUtils.isEmpty(phone)) {
                editText.setText(phone);
            }
            ImageView contactImg = (ImageView) view.findViewById(ThemeManager.getSkin().getResId("contact_img"));
            // Tapping the contact icon starts a contact query and closes this dialog.
            contactImg.setOnClickListener(new ContactPickListener(HeartProtectHistoryActivity.this, dialog));
            dialog.setContentView(view);
            dialog.setPositiveButton("打电话", new DialClickListener(HeartProtectHistoryActivity.this, editText, dialog));
            dialog.setNegativeButton("取消", new CancelClickListener(HeartProtectHistoryActivity.this, dialog));
            dialog.show();
        } else {
            dialPhone(heartEntity.getFollowPhone());
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. The user still has to place the
     * call, so no call permission is needed.
     */
    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * Builds the same call dialog as the "01" branch of dialOrShowCallDialog, using this activity
     * as the context.
     */
    private void showCallDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        View view = ThemeManager.getSkin().findView("hc_hear_call_dialog_layout");
        dialog.setTitle(ThemeManager.getSkin().getStringByName("app_name"));
        final EditText editText = (EditText) view.findViewById(ThemeManager.getSkin().getResId("edit_number"));
        String phone = heartConnectManager.getPreferences().getRemark(heartEntity.getFollowPhone());
        if (!TextUtils.isEmpty(phone)) {
            editText.setText(phone);
        }
        ImageView contactImg = (ImageView) view.findViewById(ThemeManager.getSkin().getResId("contact_img"));
        contactImg.setOnClickListener(new ContactPickListener(this, dialog));

        dialog.setContentView(view);
        dialog.setPositiveButton("打电话", new DialClickListener(this, editText, dialog));
        dialog.setNegativeButton("取消", new CancelClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Sends the location request for the contact with type "3", the current user id and the
     * current time. ProtectRequestCallback maps the reply to a final status or starts the timeout.
     * Nothing is sent when the HeartConnect service was not found.
     */
    private void requestLocation(String remotePhone) {
        if (heartConnectManager != null) {
            heartConnectManager.getRequestApi().uploadHeart(UserAuthenticationProvider.getUserAuthentication().getUserId(), remotePhone,
                    "3", System.currentTimeMillis(), new ProtectRequestCallback(this));
        }
    }

    /**
     * Reads the status from the first object of the response body. A failed response or an empty
     * body leaves status at -1, which falls through to the timeout branch. For example, a body of
     * [{"status":4}] marks the contact as unregistered and records status 4. Errors are ignored.
     * The request is tagged with the class's simple name, which onDestroy uses to cancel it.
     */
    private void queryStatus(String remotePhone) {
        HttpClient2.execute(DeviceInfo.buildPayload(new StatusRequest(remotePhone)), new ResultCallback3() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject obj = (JSONObject) responseObj;
                ResponseParser2.ResponseData responseData = ResponseParser2.parse(obj);
                int status = -1;
                if (responseData.isSuccess()) {
                    JSONArray responseJSONArray = responseData.messageBody;
                    if (responseJSONArray != null && responseJSONArray.optJSONObject(0) != null) {
                        JSONObject statusObj = responseJSONArray.optJSONObject(0);
                        status = statusObj.optInt("status");
                    }
                }
                if (status == 2) {
                    recordLocationStatus(2);
                } else if (status == 3) {
                    recordLocationStatus(3);
                } else if (status == 4) {
                    heartEntity.setRegStatus(false);
                    recordLocationStatus(4);
                } else {
                    // Any status other than 2, 3 or 4 waits up to 30 seconds with a one-second
                    // tick. If nothing arrives in that time, ProtectTimeoutTimer records status 5.
                    countdownMillis = 30 * 1000;
                    countdownTimer = new ProtectTimeoutTimer(countdownMillis, 1000);
                    countdownTimer.start();
                    countdownTimers.add(countdownTimer);
                }
            }

            @Override
            public void onError(Throwable error) {
            }
        }, getClass().getSimpleName());
    }

    /**
     * Status 0 creates or updates the pending log. Statuses 2 to 5 finalize it with a failure text
     * and save it. The log is created only when none is pending, so its date and number come from
     * the first call. A status that none of the branches handle leaves the content as it was but
     * is still saved, because the save checks only for a non-zero status.
     */
    private void recordLocationStatus(int status) {
        if (protectLog == null) {
            protectLog = new ProtectLogEntity();
            protectLog.protectType = ProtectType.SAFEADDRESS;
            protectLog.date = System.currentTimeMillis();
            protectLog.connect_number = heartEntity.getFollowPhone();
        }
        if (status == 0) {
            protectLog.operatorType = 3;
            protectLog.content = "正在获取对方位置...";
            protectLog.address = "获取位置失败";

        } else if (status == 2) {
            protectLog.operatorType = 2;
            protectLog.content = "获取对方位置失败";
            protectLog.address = "获取位置失败";

        } else if (status == 3) {
            protectLog.operatorType = 2;
            protectLog.content = "没有获取对方位置权限";
            protectLog.address = "获取位置失败";

        } else if (status == 4) {
            protectLog.operatorType = 2;
            protectLog.content = "对方不在线";
            protectLog.address = "获取位置失败";

        } else if (status == 5) {
            protectLog.operatorType = 2;
            protectLog.content = "已转为离线任务，对方上线后即执行";
            protectLog.address = "获取位置失败";

        }
        // Once the screen is destroyed, no view delegate will reload the list. So the final log is
        // saved and PROTECT_LOG_UPDATED is posted, letting other listeners pick it up.
        if (destroyed && status != 0) {
            ProtectLogDao.SingletonHolder.getInstance().save(protectLog);
            protectLog = null;
            EventMessage eventMessage = new EventMessage(EventKeys.PROTECT_LOG_UPDATED);
            eventMessage.args = new Object[]{heartEntity};
            EventBus.InstanceHolder.getInstance().post(eventMessage);
        }
        if (mViewDelegate != null) {
            HeartProtectViewDelegate viewDelegate = mViewDelegate;
            ProtectLogEntity log = protectLog;
            HeartEntity entity = heartEntity;
            // Status 0 keeps the log only in memory, unsaved. A final status saves it, clears the
            // pending slot and resets headerLogAdded before page 0 is reloaded.
            if (status != 0) {
                ProtectLogDao.SingletonHolder.getInstance().save(log);
                protectLog = null;
                viewDelegate.headerLogAdded = false;
            }
            viewDelegate.loadLogs(this, entity, 0);
        }
    }

    /**
     * Used in guide mode in place of a real lookup. When no log is pending, it saves a fixed
     * example location log under SafeTestManager.maskedPhone, broadcasts it and closes the guide
     * mask. onDestroy deletes these records again.
     */
    private void recordMockLocation() {
        if (protectLog == null) {
            protectLog = new ProtectLogEntity();
            protectLog.protectType = ProtectType.SAFEADDRESS;
            protectLog.date = System.currentTimeMillis();
            protectLog.connect_number = SafeTestManager.maskedPhone;
            protectLog.operatorType = 2;
            protectLog.loaction_lat = 39.976562;
            protectLog.loaction_log = 116.3451;
            protectLog.content = "示例市示例区示例路1号";
            protectLog.address = "示例市示例区示例路1号";
            ProtectLogDao.SingletonHolder.getInstance().save(protectLog);
            protectLog = null;
            EventMessage eventMessage = new EventMessage(EventKeys.PROTECT_LOG_UPDATED);
            eventMessage.args = new Object[]{heartEntity};
            EventBus.InstanceHolder.getInstance().post(eventMessage);
            if (MaskViewManager.guide != null) {
                MaskViewManager.guide.dismiss();
            }
        }
    }

    private void checkNetworkAndSync() {
        if (Network.isNetworkAvailable(getApplicationContext())) {
            if (heartEntity != null && rechargeManager != null) {
                UserAuthenticationProvider.getUserAuthentication().getUserId();
                heartEntity.getFollowPhone();
            }
        } else {
            // Without a network connection, the skin's no-network reminder is shown as a toast.
            String noNetText = ThemeManager.getSkin().getStringByName("common_no_net_remind");
            ToastUtil.ToastManager.getInstance().show(noNetText);
        }
    }

    /**
     * Returns at once for a null permission. In the message, String.replace swaps every "我" in the
     * permission's name for "TA". The negative button only closes the dialog, and the positive
     * button sends a request for the permission.
     */
    private void showNoPermissionDialog(PermissionEntity entity) {
        if (entity == null) {
            return;
        }
        MaterialDialog dialog = new MaterialDialog(HeartProtectHistoryActivity.this);
        dialog.setTitle(mViewDelegate.getSkinProxy().getStringByName("hc_no_permission_title"));
        dialog.setTitle(mViewDelegate.getSkinProxy().getStringByName("hc_no_permission_title"));
        dialog.setMessage(mViewDelegate.getSkinProxy().getFormattedString("hc_has_no_permission",
                new Object[]{entity.getName().replace("我", "TA")}));
        dialog.setNegativeButton("我知道了", new DismissClickListener(HeartProtectHistoryActivity.this, dialog));
        dialog.setPositiveButton("申请权限", new RequestPermissionClickListener(HeartProtectHistoryActivity.this, dialog, entity));
        dialog.show();
    }


    /**
     * The protect time is refreshed on every resume. Permissions are re-fetched only for a real
     * contact, not in guide mode and not for a device.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mViewDelegate.refreshProtectTime();
        if (heartEntity != null && !heartEntity.isGuideInto() && !heartEntity.isDevice()) {
            refreshPermission();
        }
    }

    /**
     * Looks the entity up by the user's number and the followed phone. A non-null result replaces
     * the heartEntity reference and updates the title. An empty result changes nothing.
     */
    private void refreshPermission() {
        LogUtils2.error("nemo", "refreshMyPermission");
        if (heartEntity != null && heartConnectManager != null) {
            heartConnectManager.getEntityLookup().fetchEntity(heartEntity.getNumber(), heartEntity.getFollowPhone(), new HeartEntityCallback() {
                @Override
                public void onEntity(HeartEntity entity) {
                    if (entity != null && mViewDelegate != null) {
                        heartEntity = entity;
                        if (mViewDelegate != null) {
                            mViewDelegate.updateTitle(heartEntity);
                        }
                    }
                }

                @Override
                public void onEmpty() {

                }
            });
        }
    }

    /**
     * Returns the binder created by the base class, which the fence and permission-request code
     * read.
     */
    public final HeartProtectHistory getBinder() {
        return mBinder;
    }

    /**
     * Cancels each timer in the shared list, skipping null entries, then empties the list. After
     * that, no pending timeout from any instance will record status 5.
     */
    private static void cancelCountdownTimers() {
        for (int i = 0; i < countdownTimers.size(); i++) {
            ProtectTimeoutTimer timer = countdownTimers.get(i);
            if (timer != null) {
                timer.cancel();
            }
        }
        countdownTimers.clear();
    }


    /**
     * Posts "heart_history_destroy" with the followed phone, so other listeners know this
     * contact's history screen has closed.
     */
    private void notifyHistoryDestroyed() {
        EventMessage eventMessage = new EventMessage("heart_history_destroy");
        eventMessage.args = new Object[]{heartEntity.getFollowPhone()};
        EventBus.InstanceHolder.getInstance().post(eventMessage);
    }


    /**
     * Broadcasts the changed entity under HEART_ENTITY_UPDATE.
     */
    private static void notifyEntityUpdate(HeartEntity event) {
        EventMessage eventMessage = new EventMessage(EventKeys.HEART_ENTITY_UPDATE);
        eventMessage.args = new Object[]{event};
        EventBus.InstanceHolder.getInstance().post(eventMessage);
    }

    /**
     * destroyed is set before the subscribers are removed, so a late recordLocationStatus call
     * saves and broadcasts its own log. The contact's connect status in ConnectStatusStore is set
     * to false, and its new-message flag is cleared and broadcast before the counts are refreshed.
     */
    @Override
    public void onDestroy() {
        if (mViewDelegate != null) {
            mViewDelegate.refreshAdapter();
        }

        destroyed = true;
        ConnectStatusStore.getInstance().putStatus(heartEntity.getFollowPhone(), false);

        if (heartEntity != null) {
            heartEntity.setHasNewMsg(false);
            notifyEntityUpdate(heartEntity);
        }

        ConnectStatusStore.getInstance().refreshCount();
        ConnectStatusStore.getInstance().refreshCount();
        EventBus.InstanceHolder.getInstance().unregister(newLogListener);
        EventBus.InstanceHolder.getInstance().unregister(successListener);
        EventBus.InstanceHolder.getInstance().unregister(entityUpdateListener);
        EventBus.InstanceHolder.getInstance().unregister(permissionChangeListener);
        if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
            EventBus.InstanceHolder.getInstance().unregister(remarkChangeListener);
        }

        if (heartEntity.isGuideInto()) {
            // 删除插入的查看TA位置记录
            ProtectLogDao.SingletonHolder.getInstance().deleteSafeAddressByNumber(SafeTestManager.maskedPhone);
        }
        notifyHistoryDestroyed();
        // Cancels requests tagged with this class's simple name, the tag that queryStatus uses.
        HttpClient2.cancel(getClass().getSimpleName());
        super.onDestroy();
    }

    /**
     * Closes the dialog and does nothing else.
     */
    final class DismissClickListener implements View.OnClickListener {
        private final MaterialDialog dialog;
        private final HeartProtectHistoryActivity activity;

        DismissClickListener(HeartProtectHistoryActivity activity, MaterialDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }


        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /**
     * Handles the call dialog's positive button. An empty result from
     * PhoneNumberHelper.getNumberError means the number is valid: it is saved as the contact's
     * remark and handed to the dialer. Otherwise the error text is shown as a toast. The dialog
     * closes in both cases.
     */
    final class DialClickListener implements View.OnClickListener {
        private final EditText text;
        private final MaterialDialog dialog;
        private final HeartProtectHistoryActivity activity;

        DialClickListener(HeartProtectHistoryActivity activity, EditText editText, MaterialDialog dialog) {
            this.activity = activity;
            this.text = editText;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Surrounding whitespace is trimmed before validation, so a number typed with spaces
            // at either end is still accepted.
            String number = text.getText().toString().trim();
            String errorMessage = PhoneNumberHelper.getNumberError(number);
            if (TextUtils.isEmpty(errorMessage)) {
                activity.heartConnectManager.getPreferences().saveRemark(activity.heartEntity.getFollowPhone(), number);
                activity.dialPhone(number);
            } else {
                ToastUtil.ToastManager.getInstance().show(errorMessage);
            }
            dialog.dismiss();
        }
    }

    /**
     * Sends a request asking the contact for the permission the dialog was about. The dialog
     * closes first, and nothing is sent without a binder and a contact.
     */
    final class RequestPermissionClickListener implements View.OnClickListener {
        private final PermissionEntity entity;
        private final MaterialDialog dialog;
        private final HeartProtectHistoryActivity activity;

        RequestPermissionClickListener(HeartProtectHistoryActivity activity, MaterialDialog dialog,
                                       PermissionEntity permissionEntity) {
            this.activity = activity;
            this.dialog = dialog;
            this.entity = permissionEntity;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (activity.mBinder != null && activity.heartEntity != null) {
                HeartProtectHistory binder = activity.mBinder;
                String myPhone = activity.heartEntity.getNumber();
                String friendPhone = activity.heartEntity.getFollowPhone();
                PermissionEntity entity = this.entity;
                // The permission is matched by comparing getValue results. For example,
                // SeeLocation maps to 4 and ElectricFence to 6. A permission not listed here is
                // sent as 0.
                int protectRequestType = 0;
                if (entity.getValue().equals(PermissionEntity.ReceiveFraudReminder.getValue())) {
                    protectRequestType = 1;
                } else if (entity.getValue().equals(PermissionEntity.KnowNetSafeState.getValue())) {
                    protectRequestType = 2;
                } else if (entity.getValue().equals(PermissionEntity.ArrangeNet.getValue())) {
                    protectRequestType = 3;
                } else if (entity.getValue().equals(PermissionEntity.SeeLocation.getValue())) {
                    protectRequestType = 4;
                } else if (entity.getValue().equals(PermissionEntity.SeeTraffic.getValue())) {
                    protectRequestType = 5;
                } else if (entity.getValue().equals(PermissionEntity.ElectricFence.getValue())) {
                    protectRequestType = 6;
                }
                HttpClient2.execute(RequestBuilder.buildNotifySettingRequest(myPhone, friendPhone, 1,
                        protectRequestType, true), new VersionCheckCallback(binder), null);
            }
        }
    }

    /**
     * Any PROTECT_LOG_UPDATED event cancels all timeout timers, even one about another contact.
     * For this contact, it then clears the pending log, resets headerLogAdded, marks the contact
     * as registered and reloads the first page.
     */
    final class ProtectSuccessListener extends EventSubscriber {

        @Override
        public String getName() {
            return EventKeys.PROTECT_LOG_UPDATED;
        }

        @Override
        public void onEvent(EventMessage eventMessage) {
            cancelCountdownTimers();
            // The event's first argument must be a HeartEntity. A null entity returns after the
            // timers have already been cancelled.
            HeartEntity entity = (HeartEntity) eventMessage.getArgs()[0];
            if (entity == null) {
                return;
            }
            String number = entity.getFollowPhone();
            if (number != null && number.equals(heartEntity.getFollowPhone())
                    && mViewDelegate != null) {
                mViewDelegate.headerLogAdded = false;
                protectLog = null;
                entity.setRegStatus(true);
                mViewDelegate.loadLogs(HeartProtectHistoryActivity.this, entity, 0);
            }
        }

    }

    /**
     * Maps the reply to the location request. Statuses 2, 3 and 4 record a final failure at once.
     * Any other status, including success, waits for the location log and starts the 30-second
     * timeout. A transport error is recorded as status 2.
     */
    final class ProtectRequestCallback implements JsonCallback {
        private final HeartProtectHistoryActivity activity;

        ProtectRequestCallback(HeartProtectHistoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int status, JSONObject result) {
            if (status == 2) {
                // 获取对方位置失败
                activity.recordLocationStatus(2);
            } else if (status == 3) {
                // 没有获取对方位置权限
                activity.recordLocationStatus(3);
            } else if (status == 4) {
                // 对方不在线
                activity.recordLocationStatus(4);
            } else {
                // 开始计时
                activity.countdownMillis = 30 * 1000;
                // An inner-class instance bound to the same activity, so that onFinish calls
                // recordLocationStatus on it.
                activity.countdownTimer = activity.new ProtectTimeoutTimer(activity.countdownMillis, 1000);
                activity.countdownTimer.start();
                countdownTimers.add(activity.countdownTimer);
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // 获取对方位置失败
            activity.recordLocationStatus(2);
        }
    }


    /**
     * Starts a contact query and closes the call dialog right away, without waiting for the
     * result. The result is handled in ContactQueryCallback.
     */
    final class ContactPickListener implements View.OnClickListener {
        private final MaterialDialog dialog;
        private final HeartProtectHistoryActivity activity;

        ContactPickListener(HeartProtectHistoryActivity activity, MaterialDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            PhoneDataService query = (PhoneDataService) ServiceRegistry.find("PhoneData");
            query.getContactSource().query(0L, null,
                    new ContactQueryCallback(this), true);
            dialog.dismiss();
        }
    }

    final class CancelClickListener implements View.OnClickListener {
        private final MaterialDialog dialog;
        private final HeartProtectHistoryActivity activity;

        CancelClickListener(HeartProtectHistoryActivity activity, MaterialDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /**
     * Dials the first contact returned, going through the picker's activity. The number typed in
     * the dialog is ignored, and no remark is saved. An empty result does nothing.
     */
    final class ContactQueryCallback implements PhoneDataService.ResultCallback<ContactEntity> {
        private final ContactPickListener contactPicker;

        ContactQueryCallback(ContactPickListener contactPickListener) {
            this.contactPicker = contactPickListener;
        }

        @Override
        public void onSuccess(List<ContactEntity> contacts) {
            if (!EmptyChecks.isEmpty(contacts)) {
                ContactEntity contact = contacts.get(0);
                contactPicker.activity.dialPhone(contact.number);
            }
        }
    }

    // 30 秒内未收到位置结果时记为离线任务
    final class ProtectTimeoutTimer extends CountDownTimer {
        /**
         * millisInFuture is the total wait and countDownInterval the tick spacing. The callers
         * pass 30000 and 1000, which gives 30 ticks before onFinish.
         */
        public ProtectTimeoutTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The timer is used only for its end, so each tick is ignored.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * Records status 5 and then drops the reference to the current timer. The entry stays in
         * countdownTimers until the next PROTECT_LOG_UPDATED clears the list.
         */
        @Override
        public void onFinish() {
            recordLocationStatus(5);
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
    }

}
