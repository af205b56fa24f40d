/*
 * Loads images into an ImageView through Glide, always bound to the application context from
 * MApplication. A placeholder drawable is shown until the load finishes. The two displayImage
 * overloads take a resource id or a URL, and displayDefaultImage uses a different placeholder and
 * crops the image to a circle.
 */
package cn.com.wo.util;

import android.widget.ImageView;

import cn.com.wo.MApplication;
import cn.com.wo.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * @Description: 使用Glide加载图片
 */
public class ImageLoader {
	
	/**
	 * 把图片加载到ImageView中
	 * @param resId
	 * @param imageView
	 */
	public static void displayImage(Integer resId, ImageView imageView) {
		RequestOptions options = new RequestOptions().placeholder(R.drawable.zhaiweitu);
		// A request bound to the application context follows the application lifecycle, so Glide
		// does not cancel it automatically when the hosting activity is destroyed.
		Glide.with(MApplication.getAppContext()).load(resId).apply(options).into(imageView);
	}

	/**
	 * 广告加载
	 * @param imgUrl
	 * @param imageView
	 */
	public static void displayImage(String imgUrl, ImageView imageView) {
		RequestOptions options = new RequestOptions().placeholder(R.drawable.zhaiweitu);
		Glide.with(MApplication.getAppContext()).load(imgUrl).apply(options).into(imageView);
	}

    /**
     * 使用默认头像占位图加载图片
     * @param imgUrl
     * @param imageView
     */
    public static void displayDefaultImage(String imgUrl, ImageView imageView) {
    	RequestOptions options = new RequestOptions().placeholder(R.drawable.default_hand).circleCrop();
		Glide.with(MApplication.getAppContext()).load(imgUrl).apply(options).into(imageView);
    }
}
