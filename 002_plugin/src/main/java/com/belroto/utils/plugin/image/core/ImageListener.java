package com.belroto.utils.plugin.image.core;

import android.graphics.Bitmap;

/**
 * Result of loading one image (called on the main thread).
 */
public interface ImageListener {
	void onLoadingComplete(Bitmap bitmap);

	void onLoadingFail(String errorMsg);
}
