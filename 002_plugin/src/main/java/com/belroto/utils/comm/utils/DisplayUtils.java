package com.belroto.utils.comm.utils;

import android.content.res.Resources;

/**
 * Screen size and dp conversion.
 */
public class DisplayUtils {

	public static int SCREAN_WIDTH_PX = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static int dp2px(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
