package com.soldabex.safe.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.wo.veiw.MyViewPager;

/**
 * The guard's name for the app's {@link MyViewPager}: as tall as its tallest page when its height
 * is wrap_content.
 */
public class WrapContentViewPager extends MyViewPager {

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
