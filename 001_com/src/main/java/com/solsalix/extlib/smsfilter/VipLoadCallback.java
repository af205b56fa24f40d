package com.solsalix.extlib.smsfilter;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsalix.extlib.smsfilter.data.CompanyConfig;
import com.solsalix.extlib.smsfilter.net.LoadCallback;

/**
 * Shows the company details found for a sender: name, mark and logo, on the main thread.
 */
class VipLoadCallback implements LoadCallback {
    private final SmsUnInterceptFragment fragment;
    private final TextView markView;
    private final TextView nameView;
    private final ImageView avatarView;

    VipLoadCallback(SmsUnInterceptFragment fragment, TextView markView, TextView nameView, ImageView avatarView) {
        this.fragment = fragment;
        this.markView = markView;
        this.nameView = nameView;
        this.avatarView = avatarView;
    }

    @Override
    public void onLoaded(final CompanyConfig config) {
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                nameView.setText(config.getName());
                markView.setText(config.getMark());
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(config.getLogo(), avatarView, fragment.imageOptions);
                }
            }
        });
    }
}
