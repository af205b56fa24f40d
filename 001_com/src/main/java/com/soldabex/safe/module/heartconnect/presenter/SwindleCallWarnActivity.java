/*
 * Shows a warning screen whose message comes from the launching Intent's "detail" extra, and
 * closes itself when the confirm view is tapped.
 */
package com.soldabex.safe.module.heartconnect.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.theme.skin.SkinProxy;

public class SwindleCallWarnActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinProxy proxy = ThemeManager.getSkin();
        setContentView(proxy
                .getLayoutResId("hc_activity_swindle_call_warn"));
        // A missing extra yields null, and setting null leaves the message view empty.
        String detail = getIntent().getStringExtra("detail");
        TextView warnMsg =
                (TextView) findViewById(proxy
                        .getResId("tv_warn_msg"));
        warnMsg.setText(detail);

        findViewById(proxy
                .getResId("confirm"))
                .setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The confirm id is resolved by name through the skin again at click time and compared
        // with the tapped view's id.
        if (v.getId() == ThemeManager.getSkin()
                .getResId("confirm")) {
            finish();
        }
    }
}
