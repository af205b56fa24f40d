/*
 * Reports the result of loading an image for a URL: the bitmap on success, otherwise a failure.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onSuccess(String url, Bitmap bitmap);

    void onFailure(String url);
}
