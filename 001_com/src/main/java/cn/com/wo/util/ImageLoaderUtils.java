package cn.com.wo.util;

import android.widget.ImageView;

/**
 * The picture loading of {@link ImageLoader} under the name the home screen calls it.
 */
public class ImageLoaderUtils {

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.displayImage(url, imageView);
	}
}
