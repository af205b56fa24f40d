package cn.com.wo.util;

import android.widget.ImageView;

import cn.com.wo.MApplication;
import cn.com.wo.R;

import com.a.a.c_2;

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
		com.a.a.g.d options = new com.a.a.g.d().a(R.drawable.zhaiweitu);
		c_2.b(MApplication.getAppContext()).a(resId).a(options).a(imageView);
	}

	/**
	 * 广告加载
	 * @param imgUrl
	 * @param imageView
	 */
	public static void displayImage(String imgUrl, ImageView imageView) {
		com.a.a.g.d options = new com.a.a.g.d().a(R.drawable.zhaiweitu);
		c_2.b(MApplication.getAppContext()).a(imgUrl).a(options).a(imageView);
	}

    /**
     * 使用默认头像占位图加载图片
     * @param imgUrl
     * @param imageView
     */
    public static void displayDefaultImage(String imgUrl, ImageView imageView) {
    	com.a.a.g.d options = new com.a.a.g.d().a(R.drawable.default_hand).h();
		c_2.b(MApplication.getAppContext()).a(imgUrl).a(options).a(imageView);
    }
}
