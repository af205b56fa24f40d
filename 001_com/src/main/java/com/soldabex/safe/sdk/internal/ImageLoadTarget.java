/*
 * Receives image load callbacks and puts a successful bitmap into one ImageView, but only when the
 * callback key equals currentUrl.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageLoadTarget implements ImageLoadListener {
    String currentUrl;
    ImageView imageView;

    public ImageLoadTarget(ImageView view) {
        this.imageView = view;
    }

    private synchronized void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    @Override
    public final void onSuccess(String key, Bitmap bitmap) {
        // An empty key, a key for a different url or a null bitmap leaves the view unchanged, and
        // a failure callback does nothing.
        if(!EmptyChecks.isEmpty(key) && key.equals(this.currentUrl) && bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        }

    }

    @Override
    public final void onFailure(String key) {
    }
}
