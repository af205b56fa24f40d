package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Sets and loads images keyed by item type.
 */
public interface ImageLoader {

    void setImageUri(final String itemType, Uri imageUri);

    Bitmap loadBitmap(String itemType);
}
