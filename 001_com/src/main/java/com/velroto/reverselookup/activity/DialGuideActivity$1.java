package com.velroto.reverselookup.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

/**
 * Message codes: 2 carries a Long count for the label, 4 ends a run and restores the button text,
 * 12 only stops and hides the animation.
 */
final class DialGuideActivity$1 extends Handler {
    final DialGuideActivity activity;

    DialGuideActivity$1(DialGuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 2: {
                Long count = (Long)msg.obj;
                // A null count leaves the previous text in place.
                if(count != null) {
                    TextView countView = this.activity.countView;
                    countView.setText(Html.fromHtml("共为用户累计识别陌生号码<B><font size=\"24px\" color=\"#fa9f00\">" + DialGuideActivity.formatCount(((long)count)) + "</font></B>个"));
                }
                break;
            }
            case 4: {
                this.activity.animImage.clearAnimation();
                this.activity.animImage.setVisibility(View.GONE);
                this.activity.recognizeButton.setText("点击识别");
                return;
            }
            case 12: {
                this.activity.animImage.clearAnimation();
                this.activity.animImage.setVisibility(View.GONE);
                return;
            }
            default: {
                break;
            }
        }
    }
}
