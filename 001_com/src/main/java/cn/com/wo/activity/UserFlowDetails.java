/*
 * Shows the stored user's data and voice allowances and a list of data-usage items. onCreate binds
 * the views, then loadUserInfo starts two background requests. The usage-list request starts a
 * third, queryFlow, only when its response is valid, and that third request only writes log lines.
 * Results come back to the main thread through flowDetailsHandler: 11112 fills the network type,
 * fee type and list; 11113 hides the spinner after a failed list request; 11114 fills the
 * allowance figures. The two tabs switch which detail panel and arrow image are visible.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.adapter.FlowDetailAdapter;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.http.FlowCountHttp;
import cn.com.wo.http.FlowDataHttp;
import cn.com.wo.http.FlowQueryHttp;
import cn.com.wo.http.params.PhoneOnlyParams;
import cn.com.wo.http.params.PhoneTokenCheckParams;
import cn.com.wo.http.params.TokenCheckParams;
import cn.com.wo.http.domain.ComplexInfo;
import cn.com.wo.http.domain.DetailInfo;
import cn.com.wo.http.domain.LocationInfo;
import cn.com.wo.http.domain.TextPair;
import cn.com.wo.http.response.DefaultResponse;
import cn.com.wo.http.response.FlowCallResponse;
import cn.com.wo.http.response.FlowParser;

import java.util.ArrayList;
import java.util.List;

public class UserFlowDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Arrow images: the right one shows with the voice tab, the left one with the data tab.
     */
    private ImageView rightImageView;
    private ImageView leftImageView;
    /**
     * Tab areas whose clicks swap the data and voice panels in onClick.
     */
    private LinearLayout phoneTabView;
    private LinearLayout flowDetailView;
    private LinearLayout flowTabView;
    /**
     * Figure fields filled by showUsage, with "MB" or "分钟" appended.
     */
    private TextView totleFlowTextView;
    private TextView shengyuFlowTextView;
    private TextView TotleFlowString;
    private TextView shengyuFlowString;
    private TextView phoneNumberView;
    private TextView networkView;
    private TextView feeTypeView;
    private LinearLayout phoneDetailView;
    private TextView totlePhoneTextView;
    private TextView shengyuPhoneTextView;
    private TextView shengyuPhoneString;
    private RelativeLayout backLayout;
    /**
     * Hidden by message 11112 or 11113, and by no other path.
     */
    private ProgressBar progressBar;
    private ListView listView;

    /**
     * Each group has three cases. For data, all three values empty gives a toast and leaves the
     * views as they were. An empty remaining value shows the total beside a "--.--MB" placeholder.
     * Otherwise both figures are shown. The shown total comes from totleFlowU, not totleFlow. For
     * example, totleFlowU "1024" with shengyuFlow "" gives "1024MB" and "--.--MB".
     */
    private void showUsage(DetailInfo detailInfo) {
        String totleFlow = detailInfo.getTotleFlow();
        String shengyuFlow = detailInfo.getShengyuFlow();
        String totleFlowU = detailInfo.getTotleFlowU();

        String totlePhone = detailInfo.getTotlePhone();
        String shengyuPhone = detailInfo.getShengyuPhone();
        String totlePhoneU = detailInfo.getTotlePhoneU();
        if (TextUtils.isEmpty(totleFlow) && TextUtils.isEmpty(shengyuFlow) && TextUtils.isEmpty(totleFlowU)) {
            Toast.makeText(getApplicationContext(), "流量信息暂时无法获取", Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(shengyuFlow)) {
            totleFlowTextView.setText(totleFlowU + "MB");
            shengyuFlowTextView.setText("--.--MB");

        } else {
            totleFlowTextView.setText(totleFlowU + "MB");
            shengyuFlowTextView.setText(shengyuFlow + "MB");
        }
        // For voice, the placeholder appears as soon as any one of the three values is empty, a
        // stricter test than for data. For example, totlePhoneU "300" with shengyuPhone "120" and
        // totlePhone set gives "300分钟" and "120分钟".
        if (TextUtils.isEmpty(totlePhone) && TextUtils.isEmpty(shengyuPhone) && TextUtils.isEmpty(totlePhoneU)) {
            Toast.makeText(getApplicationContext(), "语音信息暂时无法获取",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(totlePhone) || TextUtils.isEmpty(shengyuPhone)
                || TextUtils.isEmpty(totlePhoneU)) {
            totlePhoneTextView.setText(totlePhoneU + "分钟");
            shengyuPhoneTextView.setText("--.--分钟");

        } else {
            totlePhoneTextView.setText(totlePhoneU + "分钟");
            shengyuPhoneTextView.setText(shengyuPhone + "分钟");
        }
    }

    /**
     * Each call builds a new adapter over the parsed items, replacing any adapter the list held
     * before.
     */
    private void showFlowList(FlowParser flowData) {
        ArrayList<LocationInfo> flowList = flowData.getItems();
        flowData.getSummary();
        FlowDetailAdapter flowAdapter = new FlowDetailAdapter(
                getApplicationContext(), flowList);
        listView.setAdapter(flowAdapter);
    }

    /**
     * Runs on the main thread, so the workers hand all view updates to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler flowDetailsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11113: {
                    progressBar.setVisibility(View.GONE);
                }
                break;
                case 11112: {
                    // obj is the FlowParser posted by fetchFlowInfo. The summary's title fills the
                    // network line, and its pay type fills the fee line.
                    FlowParser flowData = (FlowParser) msg.obj;
                    ComplexInfo complexInfo = flowData.getSummary();
                    String title = complexInfo.getTitle();
                    String summary = complexInfo.getPayType();
                    networkView.setText("网别: " + title);
                    feeTypeView.setText("付费类型: " + summary);
                    showFlowList(flowData);

                    // The spinner is hidden only after the list has its adapter.
                    progressBar.setVisibility(View.GONE);
                }
                break;

                case 11114:
                    // obj is the response posted by fetchFlowDetail. The spinner is left as it is
                    // here.
                    FlowCallResponse flowCountResponse = (FlowCallResponse) msg.obj;

                    DetailInfo flowCall = flowCountResponse.getFlowCall();

                    showUsage(flowCall);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userflowdetails);
        findView();
        loadUserInfo();
    }

    // 开始连接服务获取数据
    private void loadUserInfo() {
        String phoneNumber = PreferenceStore.getInstance(
                getApplicationContext()).getPhoneNumber();
        PreferenceStore.getInstance(getApplicationContext())
                .getToken();
        fetchFlowInfo(phoneNumber);

        fetchFlowDetail();

        phoneNumberView.setText("用户:" + phoneNumber);
    }

    /**
     * Asks for the usage list with the phone number only. A valid response starts queryFlow and is
     * posted as 11112; a null or invalid one is posted as 11113, so the spinner stops.
     */
    private void fetchFlowInfo(final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FlowDataHttp flowDataHttp = new FlowDataHttp();
                FlowParser flowDataResponse = flowDataHttp.getFlowData(
                        getApplicationContext(), new PhoneOnlyParams(getApplicationContext(), phone));
                if (flowDataResponse != null) {
                    if (flowDataResponse.isValid()) {
                        // queryFlow runs on its own thread, so it does not hold back the 11112
                        // message.
                        queryFlow();
                        Message message = new Message();
                        message.obj = flowDataResponse;
                        message.what = 11112;
                        flowDetailsHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 11113;
                        flowDetailsHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 11113;
                    flowDetailsHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Reads the token on the calling thread and sends it to the query endpoint. Each returned
     * message's contents are only logged, and nothing from this request reaches the screen.
     */
    private void queryFlow() {
        final String token = PreferenceStore.getInstance(
                getApplicationContext()).getToken();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FlowQueryHttp http = new FlowQueryHttp();
                DefaultResponse response = http.queryFlow(
                        getApplicationContext(), new TokenCheckParams(getApplicationContext(),
                                token));
                if (response != null) {
                    List<TextPair> messages = response.getMessages();
                    for (int i = 0; i < messages.size(); i++) {
                        TextPair message = messages.get(i);
                        String contents = message.getContents();
                        message.getTitle();
                        Log.i("touxiangshangchuan", contents);
                    }
                }
            }
        }).start();
    }

    // 用户流量详情
    private void fetchFlowDetail() {
        final String token = PreferenceStore.getInstance(
                getApplicationContext()).getToken();
        final String phone = PreferenceStore.getInstance(
                getApplicationContext()).getPhoneNumber();
        new Thread(new Runnable() {
            @Override
            public void run() {
                FlowCountHttp flowCountHttp = new FlowCountHttp();
                FlowCallResponse flowCountResponse = flowCountHttp.getFlowCount(
                        getApplicationContext(), new PhoneTokenCheckParams(getApplicationContext(),
                                phone, token));
                if (flowCountResponse != null) {
                    if (flowCountResponse.isValid()) {
                        Message message = new Message();
                        message.obj = flowCountResponse;
                        message.what = 11114;
                        flowDetailsHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 11115;
                        flowDetailsHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 11115;
                    flowDetailsHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Binds every view. Only the two tabs and the back area get click handlers, all routed to
     * onClick.
     */
    private void findView() {
        listView = (ListView) findViewById(R.id.userflow_details_list);
        phoneTabView = (LinearLayout) findViewById(R.id.user_phone_ll);
        flowTabView = (LinearLayout) findViewById(R.id.user_flow_ll);
        phoneNumberView = (TextView) findViewById(R.id.userphone);
        networkView = (TextView) findViewById(R.id.usernet);
        feeTypeView = (TextView) findViewById(R.id.usertyp);
        shengyuFlowTextView = (TextView) findViewById(R.id.usershengyuflow);
        totleFlowTextView = (TextView) findViewById(R.id.usertotleflow);
        TotleFlowString = (TextView) findViewById(R.id.usertotleflow_text);
        shengyuFlowString = (TextView) findViewById(R.id.usershengyuflow_text);
        phoneDetailView = (LinearLayout) findViewById(R.id.phonedetail_ll);
        flowDetailView = (LinearLayout) findViewById(R.id.flowdetail_ll);
        totlePhoneTextView = (TextView) findViewById(R.id.usertotlephone);
        shengyuPhoneTextView = (TextView) findViewById(R.id.usershengyuphone);
        shengyuPhoneString = (TextView) findViewById(R.id.usershengyuphone_text);
        backLayout = (RelativeLayout) findViewById(R.id.userflow_details_back);
        progressBar = (ProgressBar) findViewById(R.id.userflow_pr);
        rightImageView = (ImageView) findViewById(R.id.iv_r);
        leftImageView = (ImageView) findViewById(R.id.iv_l);

        phoneTabView.setOnClickListener(this);
        flowTabView.setOnClickListener(this);
        backLayout.setOnClickListener(this);

    }

    // 实现OnClickListener方法
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.userflow_details_back:
                finish();
                break;
            case R.id.user_flow_ll:
                flowDetailView.setVisibility(View.VISIBLE);
                phoneDetailView.setVisibility(View.GONE);
                rightImageView.setVisibility(View.GONE);
                leftImageView.setVisibility(View.VISIBLE);

                break;
            case R.id.user_phone_ll:
                flowDetailView.setVisibility(View.GONE);
                phoneDetailView.setVisibility(View.VISIBLE);
                rightImageView.setVisibility(View.VISIBLE);
                leftImageView.setVisibility(View.GONE);
                break;
        }

    }
}
