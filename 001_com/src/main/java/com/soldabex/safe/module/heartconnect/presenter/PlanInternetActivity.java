/*
 * Lets the user edit and submit an internet-use time plan for the connected person passed in the
 * intent. onCreate registers for cancel events and starts a query through HttpClient2, handing the
 * NetControlManager binder, the PlanInternetView delegate and the person to
 * NetControlQueryCallback. Tapping apply does one of three things: it warns that the peer has
 * cancelled, it closes the screen when nothing changed, or it sends the edited plan through
 * NetControlManager. The cancel subscriber and the click handler share peerCancelled, and the
 * subscriber is unregistered in onDestroy.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.common.utils.Network;
import com.soldabex.safe.sdk.internal.ActivityStack;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.EventBus;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.EventNames;
import com.soldabex.safe.sdk.internal.EventSubscriber;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.Logger2;
import com.soldabex.safe.sdk.internal.HeartResponseParser;
import com.soldabex.safe.sdk.internal.HeartSettingsRequest;
import com.soldabex.safe.sdk.internal.NetControlManager;
import com.soldabex.safe.sdk.internal.NetControlQueryCallback;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.SdkEnvironment;
import com.soldabex.safe.sdk.internal.PlanInternetView;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ToastUtil;
import com.soldabex.safe.ui.dialog.MaterialDialog;

public class PlanInternetActivity extends BaseActivity {
    public static final String EXTRA_CONNECT_PERSON = "connectPerson";

    private HeartEntity connectPerson;

    /**
     * Set to true by cancelListener when the peer cancels and never reset in this class, so every
     * later apply tap shows the cancel dialog.
     */
    private boolean peerCancelled;

    /**
     * onCreate and the apply handler cast mBinder to NetControlManager, so the type returned here
     * has to match those casts.
     */
    @Override
    public DataBinder getDataBinder() {
        return new NetControlManager();
    }

    /**
     * Matches the cancelled connection by follow phone. Both numbers must be non-empty and equal,
     * so an event for another person, or one without a phone, leaves peerCancelled unchanged. The
     * first event argument is cast to HeartEntity.
     */
    private EventSubscriber cancelListener = new EventSubscriber() {
        @Override
        public String getName() {
            return EventNames.CANCEL_HEART_CONNECT;
        }

        @Override
        public void onEvent(EventMessage event) {
            if (event != null && event.getArgs().length > 0) {
                HeartEntity entity = (HeartEntity) event.getArgs()[0];
                if (entity != null
                    && connectPerson != null
                    && !TextUtils.isEmpty(entity.getFollowPhone())
                    && !TextUtils.isEmpty(connectPerson.getFollowPhone())
                    && entity.getFollowPhone().equals(connectPerson.getFollowPhone())) {
                    peerCancelled = true;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate, and paired with the unregister in onDestroy, so
        // cancels arriving while the query is running are still seen.
        EventBus.InstanceHolder.getInstance().register(cancelListener);
        // The connect person extra is required: without it, the person calls below throw a
        // NullPointerException.
        connectPerson = (HeartEntity) getIntent().getSerializableExtra(EXTRA_CONNECT_PERSON);
        NetControlManager dataBinder = (NetControlManager) mBinder;
        HeartEntity person = this.connectPerson;
        PlanInternetView view = (PlanInternetView) this.mViewDelegate;
        Logger2.e("netctl", "request net control start=============");
        String args = RequestBuilder.buildNetControlArgs(person.getNumber(), person.getFollowPhone());
        Logger2.e("netctl", "request net control argument=============:" + args);
        HttpClient2.request(args, new NetControlQueryCallback(dataBinder, view, person), null);
    }

    /**
     * Every mViewDelegate cast in this class relies on the delegate being a PlanInternetView.
     */
    protected Class<PlanInternetView> getViewDelegateClass() {
        return PlanInternetView.class;
    }

    /**
     * One listener is bound for the apply button id only, and onClick checks that id again before
     * acting.
     */
    protected void bindEventListener() {
        super.bindEventListener();
        ((PlanInternetView) this.mViewDelegate).bindClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == ((PlanInternetView) PlanInternetActivity.this.mViewDelegate).getSkinProxy()
                    .getResId("bt_apply")) {
                    // A cancelled peer blocks submission even when offline, because this check
                    // comes before the network check.
                    if (peerCancelled) {
                        showCancelDialog();
                    } else {
                        if (Network.isNetworkAvailable(SdkEnvironment.getContext())) {
                            PlanInternetView planView = (PlanInternetView) PlanInternetActivity.this.mViewDelegate;
                            HeartResponseParser.NetworkControlEntity networkControl;
                            if (planView.plan == null) {
                                networkControl = null;
                            } else {
                                // 从界面收集已设置的时间段
                                planView.plan.intervals.clear();
                                for (int i = 0; i < planView.timeViews.size(); i++) {
                                    HeartSettingsRequest.TimeInterval slot = (HeartSettingsRequest.TimeInterval) planView.timeViews.get(i).getTag();
                                    if (slot != null) {
                                        planView.plan.intervals.add(slot);
                                    }
                                }
                                HeartResponseParser.NetworkControlEntity current = planView.plan;
                                // 仅当设置有变化时才提交
                                if (!TextUtils.isEmpty(planView.originalSnapshot) && current != null
                                    && !planView.originalSnapshot.equals(current.toString())) {
                                    networkControl = planView.plan;
                                } else {
                                    networkControl = null;
                                }
                            }
                            // With no loaded plan, or an unchanged one, the screen closes through
                            // ActivityStack without sending any request.
                            if (networkControl == null) {
                                ActivityStack.getInstance().finishActivityOfClass(PlanInternetActivity.class);
                                return;
                            }
                            // A plan that turns control on needs at least one interval. A plan
                            // with control off is sent even with no intervals.
                            if (networkControl.isNetworkController) {
                                if (networkControl.intervals != null && networkControl.intervals.size() > 0) {
                                    ((NetControlManager) PlanInternetActivity.this.mBinder).applyNetControl(networkControl, (PlanInternetView) mViewDelegate);
                                } else {
                                    Toast.makeText(PlanInternetActivity.this, "请设置上网控制时间段！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ((NetControlManager) PlanInternetActivity.this.mBinder).applyNetControl(networkControl, (PlanInternetView) mViewDelegate);
                            }
                        } else {
                            // Offline taps only show the skin's no-network text; the edited plan
                            // stays on screen for a later try.
                            String notif = ThemeManager.getSkin().getStringByName("common_no_net_remind");
                            ToastUtil.ToastManager.getInstance().show(notif);
                            return;
                        }
                    }
                }
            }
        }, new int[]{((PlanInternetView) this.mViewDelegate).getSkinProxy().getResId("bt_apply")});
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the subscriber, which refers to this
        // activity, is removed.
        EventBus.InstanceHolder.getInstance().unregister(cancelListener);
        super.onDestroy();
    }

    /**
     * Shown instead of submitting once peerCancelled is set. Its button uses DismissClickListener,
     * which also closes activities on ActivityStack.
     */
    private void showCancelDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle("心连心连接取消提醒");
        dialog.setMessage(connectPerson.getFollowPhone() + "取消了与您的心连心连接，您不能对TA规划上网");
        dialog.setPositiveButton("我知道了", new DismissClickListener(this, dialog));
        dialog.show();
    }
}
