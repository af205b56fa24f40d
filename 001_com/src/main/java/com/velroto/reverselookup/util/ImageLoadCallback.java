package com.velroto.reverselookup.util;

import android.graphics.Bitmap;

/**
 * Told the image that ImageUtil loaded.
 */
public interface ImageLoadCallback {
    void onImageLoaded(Bitmap bitmap);
}
