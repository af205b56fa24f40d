/*
 * Shows a full-screen dialog for one heart-connect notification, passed in the launching intent as
 * a HeartEntity. onCreate sizes the window and reads the entity. initViews then finds the views by
 * name through the skin proxy and calls initData, which picks the texts, colours and buttons from
 * the entity's getUuid() type code. For a connection request (type 1), the buttons send accept "1"
 * or refuse "2" through updateConnectStatus. When that upload succeeds, the method stores the new
 * status on the entity, logs it and posts HEART_CONNECT_SUCCESS on the event bus.
 */
package com.soldabex.safe.module.heartconnect;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.base.BaseDialogActivity;
import com.soldabex.safe.module.heartconnect.presenter.HeartProtectHistoryActivity;
import com.soldabex.safe.sdk.internal.ActivityStack;
import com.soldabex.safe.sdk.internal.ConnectSettingProvider;
import com.soldabex.safe.sdk.internal.ConnectStatusStore;
import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.EventBus;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.EventNames;
import com.soldabex.safe.sdk.internal.HeartConnectApi;
import com.soldabex.safe.sdk.internal.HeartModuleInfo;
import com.soldabex.safe.sdk.internal.HttpClient2;
import com.soldabex.safe.sdk.internal.JsonCallback;
import com.soldabex.safe.sdk.internal.ModuleFacade;
import com.soldabex.safe.sdk.internal.RequestBuilder;
import com.soldabex.safe.sdk.internal.ResultCallback3;
import com.soldabex.safe.sdk.internal.ServiceLocator;
import com.soldabex.safe.sdk.internal.ServiceRegistry;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ToastUtil;
import com.soldabex.safe.sdk.internal.UserAuthenticationProvider;
import com.soldabex.safe.sdk.internal.WeakHandler;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.activity.CommonLoadUrlActivity;

import org.json.JSONObject;

/**
 * Every view is looked up by resource name through the skin proxy, so each name used below must
 * exist in the active skin's hc_confirm_connect_dialog layout, or the later setVisibility and
 * setText calls fail on null.
 */
public class ConfirmConnectDialogActivity extends BaseDialogActivity {

    private static final String TAG = "ConfirmConnectDialogAct";


    /**
     * Filled from the EXTRA_CONNECT_USER extra in onCreate. When it is null, initData leaves the
     * inflated layout unchanged and both buttons close the dialog without uploading anything.
     */
    HeartEntity heartEntity;
    /**
     * Key for a Serializable HeartEntity, both when this dialog is started and when the entity is
     * passed on to HeartProtectHistoryActivity.
     */
    public static final String EXTRA_CONNECT_USER = "connect_user";//连接人的信息
    /**
     * Found in the service registry under the name "HeartConnect"; only requestConnect reads it,
     * and it checks for null first.
     */
    private ServiceLocator heartConnectManager;
    private LinearLayout llButtonState;
    private ImageView ivFinish;
    private TextView tvAgreeIntroduce;
    private Button btDetail;
    private TextView tvTips;

    private View layoutRoot;
    private ImageView ivTipsIcon;
    private TextView tvSeeDetail;
    private View allBtn;
    private Button btnLoginAgain;

    /**
     * Set in a field initializer, when the activity object is constructed, so it is ready before
     * onCreate needs it for setContentView.
     */
    SkinProxy skinProxy = ThemeManager.getSkin();


    /**
     * The agree button only shows a toast and returns while this box is unchecked. initViews hides
     * both this box and its treaty link.
     */
    CheckBox hcCbUserAgreement;//用户使用协议
    private TextView hcTvUserTreaty;

    private WeakHandler<ConfirmConnectDialogActivity> handler = new WeakHandler<ConfirmConnectDialogActivity>(this) {
        @Override
        public final void onMessage(ConfirmConnectDialogActivity target, Message msg) {
            super.onMessage(target, msg);
            switch (msg.what) {
                case 8:
                    Object obj = msg.obj;
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is looked up by name so the active skin can supply its own version of the
        // dialog.
        setContentView(skinProxy.getLayoutId("hc_confirm_connect_dialog"));
        // The object registered as "HeartConnect" must be a ServiceLocator, or this cast throws
        // ClassCastException.
        heartConnectManager = (ServiceLocator) ServiceRegistry.find("HeartConnect");
        //使弹出窗口的宽高为屏幕的宽高
        if (getWindow() != null && getWindow().getAttributes() != null) {
            // Stretches the dialog window to the full screen height and width so the dialog covers
            // the whole display.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = DensityUtil.getScreenHeight();
            params.width = DensityUtil.getScreenWidth();
            getWindow().setAttributes(params);
        }



        // Must run before initViews, because initData reads heartEntity to choose its content.
        heartEntity = (HeartEntity) getIntent().getSerializableExtra(EXTRA_CONNECT_USER);

        initViews();
    }

    private void initViews(){

        layoutRoot =findViewById(skinProxy.getResId("layout_root"));
        ivTipsIcon=findViewById(skinProxy.getResId("iv_tips_icon"));
        tvSeeDetail=findViewById(skinProxy.getResId("tv_see_detail"));
        tvTips = (TextView) findViewById(skinProxy.getResId("tv_tips"));
        tvAgreeIntroduce = (TextView) findViewById(skinProxy.getResId("tv_agree_introduce"));
        llButtonState = (LinearLayout) findViewById(skinProxy.getResId("ll_button_state"));
        hcCbUserAgreement = (CheckBox) findViewById(skinProxy.getResId("hc_cb_user_agreement"));
        hcCbUserAgreement.setVisibility(View.GONE);
        hcTvUserTreaty = (TextView) findViewById(skinProxy.getResId("hc_tv_user_treaty"));
        hcTvUserTreaty.setVisibility(View.GONE);




        Button bt_refuse = (Button) findViewById(skinProxy.getResId("bt_refuse"));
        Button bt_agree = (Button) findViewById(skinProxy.getResId("bt_agree"));
        btDetail = (Button) findViewById(skinProxy.getResId("bt_detail"));
        ivFinish = (ImageView) findViewById(skinProxy.getResId("iv_finish"));

        allBtn = findViewById(skinProxy.getResId("all_btn"));
        btnLoginAgain = (Button) findViewById(skinProxy.getResId("btn_login_again"));


        // Runs after every findViewById above, because initData sets visibility, text and some
        // click listeners on those views.
        initData();


        //点击 x号
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmConnectDialogActivity.this.finish();
            }
        });
        //拒绝
        bt_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a connection request (type 1) reports a refusal to the server. The value
                // "2" is sent, and the reply view (type 2) shows any status other than "1" as
                // refused.
                if (heartEntity != null && heartEntity.getUuid() == 1) {
                    updateConnectStatus(heartEntity.getNumber(), heartEntity.getFollowPhone(), "2");
                }
                // The dialog closes at once without waiting for the upload; the callback of
                // updateConnectStatus still uses the heartEntity field afterwards.
                finish();
            }
        });

        //同意
        bt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否勾选用户使用协议
                if (!hcCbUserAgreement.isChecked()){
                    // The app name from the skin strings is put into the %1$s slot of the warning
                    // text.
                    String str_error=String.format("请先同意%1$s用户使用协议",skinProxy.getStringByName("app_name"));
                    ToastUtil.ToastManager.getInstance().show(str_error);
                    return;
                }
                //接受  发送连接状态到服务器
                if (heartEntity != null && heartEntity.getUuid() == 1) {
                    // "1" is the accepted status, the same value that case 2 of initData checks
                    // for to show the accepted text.
                    updateConnectStatus(heartEntity.getNumber(), heartEntity.getFollowPhone(), "1");
                }
                finish();
            }
        });

        hcTvUserTreaty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开用户使用协议
                Intent urlIntent = new Intent(ActivityStack.getInstance().getTopActivity(), CommonLoadUrlActivity.class);
                urlIntent.putExtra("isSystemMessage", false);
                urlIntent.putExtra("system_url", "file:///android_asset/html/protocol.html");
                startActivity(urlIntent);
            }
        });

    }

    private void initData() {
        if (heartEntity != null) {
            //根据类型，设置 dialog内容及按钮状态

            switch (heartEntity.getUuid()) {
                // Type 1 shows the accept/refuse row and hides the close icon. Since onBackPressed
                // is also empty, the user can only leave by choosing accept or refuse.
                case 1:
                    //请求连接
                    llButtonState.setVisibility(View.VISIBLE);
                    ivFinish.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("同意后诈骗电话或短信侵扰您时会通知TA。");

                    tvTips.setText( formatPhone(heartEntity.getFollowPhone()) + "希望与您心心相连" );


                    break;
                case 2:
                    //连接请求的回复
                    llButtonState.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");

                    // Only an exact "1" counts as accepted; null or any other status shows the
                    // refused text.
                    boolean resstate="1".equals(heartEntity.getStatus());

                    if (resstate) {//同意连接情况下
                        tvTips.setText(formatPhone(heartEntity.getFollowPhone())+"同意了您的连接请求！");

                        if ( ((HeartModuleInfo) ModuleFacade.getModule("heart_connect")).isSecondOptionEnabled()
                                && UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                        }

                    } else {//拒绝连接
                        tvTips.setText(formatPhone(heartEntity.getFollowPhone())+"拒绝了您的连接请求！");
                    }


                    break;
                // Type 3, a finished fraud call, hides all button rows and shows only the
                // see-detail link. It also switches to orange styling and a fraud-call icon.
                case 3:
                    //诈骗电话通话结束
                    llButtonState.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");


                    tvSeeDetail.setVisibility(View.VISIBLE);
                    allBtn.setVisibility(View.GONE);
                    btnLoginAgain.setVisibility(View.GONE);
                    btDetail.setVisibility(View.GONE);


                    // readTime is in seconds. For example, 125 gives hh = 0, mm = (125 - 0) / 60 =
                    // 2 and ss = 125 - 120 = 5, so the text becomes "5秒" and then "2分5秒".
                    long readTime = heartEntity.getReadTime();
                    String str_read_time = null;

                    if (readTime > 0) {
                        long hh = readTime / 60 / 60;
                        long mm = (readTime - hh * 60 * 60) / 60;
                        long ss = readTime - hh * 60 * 60 - mm * 60;
                        if (ss > 0) {
                            str_read_time = ss + "秒";
                        }
                        if (mm > 0) {
                            str_read_time = mm + "分" + str_read_time;
                        }

                        if (hh > 0) {
                            str_read_time = hh + "小时" + mm + "分" + str_read_time;
                        }
                    }
                    if (!TextUtils.isEmpty(str_read_time)) {
                        new StringBuilder("通话时长：").append(str_read_time).append(".");
                    }

                    //点击详情，跳转到拦截记录页面
                    tvSeeDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent detail = new Intent(ConfirmConnectDialogActivity.this,HeartProtectHistoryActivity.class);
                                // The status is set to "1" on the shared entity before it is
                                // serialized into the history intent.
                                heartEntity.setStatus("1");
                                detail.putExtra(EXTRA_CONNECT_USER,heartEntity);
                                // NEW_TASK lets the history screen start as a new task, separate
                                // from this dialog.
                                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(detail);
                                finish();

                        }
                    });

                    tvAgreeIntroduce.setTextColor(Color.parseColor("#ebaa85"));
                    layoutRoot.setBackgroundResource(skinProxy.getResourceId(SkinProxy.R2.drawable,
                            "common_bg_orange_corner"));

                    ivTipsIcon.setImageResource(skinProxy.getResourceId(SkinProxy.R2.drawable,
                            "hc_ic_fraud_call"));

                    tvTips.setGravity(Gravity.CENTER);
                    tvTips.setLineSpacing(8.0f, 1.0f);
                    // Fills the skin string hc_fraud_call_tips with the friend's display name from
                    // formatPhone and the entity's warm phone.
                    tvTips.setText(skinProxy.formatString("hc_fraud_call_tips",formatPhone(heartEntity.getFollowPhone()),heartEntity.getWarmPhone()));



                    break;
                case 4:
                    llButtonState.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");
                    // Type 4 is an arrival notice; getMessage() supplies the place that goes
                    // between the fixed phrases.
                    tvTips.setText( formatPhone(heartEntity.getFollowPhone())+"我已经到达"+heartEntity.getMessage()+"请放心！" );

                    break;
                case 10:
                    llButtonState.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");
                    tvTips.setText( formatPhone(heartEntity.getFollowPhone())+heartEntity.getMessage());

                    break;

                case 16:
                    llButtonState.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");
                    // Type 16 shows the server message alone, with no friend name in front of it.
                    tvTips.setText( heartEntity.getMessage( ) );

                    break;


                case 17:
                    llButtonState.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");
                    tvTips.setText( formatPhone(heartEntity.getFollowPhone())+heartEntity.getMessage());

                    break;


                case 20://拦截提醒
                    llButtonState.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");
                    tvTips.setText( "您的心连心好友:"+ formatPhone(heartEntity.getFollowPhone())+ "收到疑似诈骗短信"  );

                    // all_btn holds the detail button. Here the login-again button is hidden, so
                    // only the detail button is shown.
                    allBtn.setVisibility(View.VISIBLE);
                    btnLoginAgain.setVisibility(View.GONE);

                    // Opens the protection history with the same entity and status "1", then
                    // closes this dialog, as the type 3 detail link also does.
                    btDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            //点击跳转到拦截记录页面
                            Intent detail = new Intent(ConfirmConnectDialogActivity.this,HeartProtectHistoryActivity.class);
                            heartEntity.setStatus("1");
                            detail.putExtra(EXTRA_CONNECT_USER,heartEntity);
                            detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(detail);

                            finish();

                        }
                    });


                    break;

                case 25://通知登录提醒
                    // Type 25 sets up the whole login warning in showLoginWarning instead of
                    // inline.
                    showLoginWarning();

                    break;

                // Type 26 shows the same accept/refuse layout as type 1 but names the sender
                // through formatName(getName()). The accept and refuse handlers only upload a
                // status for type 1, so here they just close the dialog.
                case 26:
                    llButtonState.setVisibility(View.VISIBLE);
                    ivFinish.setVisibility(View.GONE);
                    tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");

                    tvTips.setText( formatName(heartEntity.getName()) + "希望与您心心相连" );

                    break;

                // Unknown type codes leave the layout as inflated, with all skin defaults visible.
                default:
                    break;
            }

        }
    }

    /**
     * Turns the detail button into a "知道了" button that only closes the dialog. The login-again
     * button's visibility is not changed here, so it keeps its layout default; that button logs
     * the user out and then closes.
     */
    private void showLoginWarning() {
        tvAgreeIntroduce.setText("心连心防护，安全防护你我TA！");
        tvTips.setText( heartEntity.getMessage( ) );
        llButtonState.setVisibility(View.GONE);
        allBtn.setVisibility(View.VISIBLE);
        btDetail.setText("知道了");
        btDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        btnLoginAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAuthenticationProvider.getUserAuthentication().logout();
                finish();
            }
        });
    }

    /**
     * Empty, so the back key is ignored. The dialog closes only through its buttons, the detail
     * links or the close icon, which types 1 and 26 hide.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * 更新连接状态
     *
     * @param follow_phone 好友电话
     * @param value        连接值
     */
    public final void updateConnectStatus(final String number, final String follow_phone, final String value) {

        // Sends number, friend phone and status value through RequestBuilder; the heartEntity
        // changes happen only in the success callback.
        HttpClient2.execute(RequestBuilder.buildFollowStatusRequest(number, follow_phone, value), new ResultCallback3<Object>() {
            @Override
            public void onSuccess(Object result) {
                //上传连接状态成功

                EventMessage eventMessage = new EventMessage(EventNames.HEART_CONNECT_SUCCESS);
                // The status changes only after the server accepts the upload, so a failed upload
                // leaves the entity's status as it was.
                heartEntity.setStatus(value);
                eventMessage.args = new Object[]{heartEntity};

                ConnectStatusStore.getInstance();
                ConnectStatusStore.logResponse(heartEntity, 1);

                // Posted after the status is set, so subscribers receive the entity that already
                // carries the new value.
                EventBus.Holder.getInstance().post(eventMessage);

            }
            @Override
            public void onError(Throwable e) {
                // Failure is only printed. No event is posted and the user gets no message,
                // because the dialog has usually closed already.
                e.printStackTrace();

            }
        }, null);


    }

    /**
     * Refreshes the user session, then uploads the phone with tag "06". Code 400 shows an offline
     * toast, code 200 shows a success toast and closes the dialog, and any other code does
     * nothing.
     */
    private void requestConnect(String phone) {

        if (heartConnectManager != null) {
            HeartConnectApi requestApi = heartConnectManager.getRequestApi();
            UserAuthenticationProvider.getUserAuthentication().refreshSession();
            requestApi.uploadHeartWithTag(phone, "06", null, null, new JsonCallback() {
                @Override
                public void onResult(int code, JSONObject result) {
                    //请求连接
                    if (code == 400) {
                        Toast.makeText(getApplicationContext(), "对方不在线！", Toast.LENGTH_SHORT).show();
                    } else if (code == 200) {
                        Toast.makeText(getApplicationContext(), "连接成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    //请求连接
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "请求连接失败！", Toast.LENGTH_SHORT).show();

                }
            });

        }


    }


    /**
     * Returns "" for a null or empty phone. The raw number is kept when the key provider matches
     * "01" or the connect setting for it is "陌生号码"; otherwise the stored connect setting is shown
     * in its place.
     */
    private static String formatPhone(String str_phone) {
        String str_best = "";
        if (!TextUtils.isEmpty(str_phone)) {
            if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")
                    || "陌生号码".equals(ConnectSettingProvider.getConnectSetting(str_phone))) {
                str_best = str_phone;
            } else {
                str_best = ConnectSettingProvider.getConnectSetting(str_phone);
            }

        }

        return str_best;
    }

    /**
     * Works like formatPhone without the key-provider check: the raw name is kept only when its
     * connect setting is "陌生号码", otherwise the setting value replaces it.
     */
    private static String formatName(String name) {
        String str_best = "";
        if (!TextUtils.isEmpty(name)) {
            if ("陌生号码".equals(ConnectSettingProvider.getConnectSetting(name))) {
                str_best = name;
            } else {
                str_best = ConnectSettingProvider.getConnectSetting(name);
            }

        }
        return str_best;
    }

    /**
     * Returns null for zero or negative seconds. For 125 seconds it returns "2分5秒" (mm = 2, ss =
     * 5), built by adding the minute part in front of the seconds part.
     */
    private static String formatDuration(long sec) {
        //通话时长
        long readTime = sec;
        String str_read_time = null;

        if (readTime > 0) {
            long hh = readTime / 60 / 60;
            long mm = (readTime - hh * 60 * 60) / 60;
            long ss = readTime - hh * 60 * 60 - mm * 60;
            if (ss > 0) {
                str_read_time = ss + "秒";
            }
            if (mm > 0) {
                str_read_time = mm + "分" + str_read_time;
            }

            if (hh > 0) {
                str_read_time = hh + "小时" + mm + "分" + str_read_time;
            }
        }
        return str_read_time;
    }

}
