package com.velroto.reverselookup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * On success, stops the animation, opens StrangeCalllogActivity and finishes this screen. On
 * failure, the animation keeps running and a network toast is shown.
 */
final class DialGuideActivity$2 extends BroadcastReceiver {
    final DialGuideActivity activity;

    DialGuideActivity$2(DialGuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only acts on the action it was registered for.
        if("com.velroto.telcheck.reverse".equals(intent.getAction())) {
            if(intent.getBooleanExtra("result", false)) {
                this.activity.animImage.clearAnimation();
                this.activity.animImage.setVisibility(View.GONE);
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), StrangeCalllogActivity.class));
                this.activity.finish();
            }
            else {
                Toast.makeText(this.activity.getApplicationContext(), "反查失败,请检查网络", Toast.LENGTH_LONG).show();
            }
        }
    }
}
