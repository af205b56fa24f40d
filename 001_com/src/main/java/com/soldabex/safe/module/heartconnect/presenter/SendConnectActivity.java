/*
 * Tells the user that a connection request was sent to the mobile number passed in the
 * "connectMobile" extra. When the screen is destroyed, it posts a HEART_CONNECT_SUCCESS event
 * after one second. launch builds the intent that carries that extra.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.base.BaseActivity;
import com.soldabex.safe.sdk.internal.EventMessage;
import com.soldabex.safe.sdk.internal.EventNames;
import com.soldabex.safe.sdk.internal.MessageDispatcher;
import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.ToolBar;

/**
 * 邀请连接
 */


public class SendConnectActivity extends BaseActivity {
    private static final String connectMobileExtra = "connectMobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinProxy skinProxy = ThemeManager.getSkin();
        setContentView(skinProxy.getLayoutResId("hc_send_connect_layout"));
        getIntent();
        String connectMobile = getIntent().getStringExtra(connectMobileExtra);
        TextView tvTips =(TextView)findViewById(skinProxy.getResId("tv_tips"));
        // With no number in the extra, the layout's own tip text stays unchanged.
        if(!TextUtils.isEmpty(connectMobile))
            tvTips.setText("已向"+connectMobile+"发送请求");
        ToolBar toolbar = (ToolBar) findViewById(
            skinProxy.getResId("toolbar"));
        ImageView ivBanner = (ImageView) findViewById(skinProxy.getResId("iv_banner"));
        // The banner height scales with screen height: on a 1920-pixel screen it is 3*280 = 840
        // pixels. Multiplying before dividing keeps integer division from truncating early.
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(3*280*DensityUtil.getScreenHeight()/1920));

        ivBanner.setLayoutParams(params);
        toolbar.setOnToolbarClickListener(new ToolBar.OnToolbarClickListener() {
            @Override
            public void onLeftClicked() {
                super.onLeftClicked();
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The success event is posted on every destroy, whether the user left through the toolbar
        // or otherwise, and is delivered 1000 ms later.
        MessageDispatcher.Holder.getInstance().postDelayed(
            new EventMessage(EventNames.HEART_CONNECT_SUCCESS), 1000L);
    }

    /**
     * 打开发送请求页面
     */
    private static void launch(Context context,@NonNull String connectMobile){
        Intent intent = new Intent(context,SendConnectActivity.class);
        intent.putExtra(connectMobileExtra,connectMobile);
        context.startActivity(intent);
    }
}
