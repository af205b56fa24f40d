/*
 * Placeholder view made of an image and a text, inflated from the skin's layout, with the image
 * sized from the screen width. When attributes are given, the constructor fills both views from
 * the common_EmptyView styleable. The setters replace either one afterwards.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;

public class EmptyView extends LinearLayout {

    private TextView mTextView;
    private ImageView mImageView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout, ids and styleable are all looked up by name through the skin, so the
        // inflated layout has to contain text_view and image_view. A missing image_view fails at
        // getLayoutParams.
        String name = "common_layout_empty_view";
        int id = ThemeManager.getSkin().getLayout(name);
        LayoutInflater layoutInflater = ThemeManager.getSkin().getLayoutInflater();
        layoutInflater.inflate(id, this);

        mTextView = (TextView) findViewById(ThemeManager.getSkin().getId("text_view"));
        mImageView = (ImageView) findViewById(ThemeManager.getSkin().getId("image_view"));

        // The cast requires the image's parent in the inflated layout to be a LinearLayout. The
        // size scales a 346x450 box on a 1080-wide screen: a 720 px screen gives 720*346/1080 =
        // 230 by 300.
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = DensityUtil.getScreenWidth() * 346 / 1080;
        layoutParams.height = DensityUtil.getScreenWidth() * 450 / 1080;
        mImageView.setLayoutParams(layoutParams);
        if (attrs != null) {
            TypedArray a = ThemeManager.getSkin().getStyleable(attrs, "common_EmptyView");//把布局文件里面的属性值 都放在 TypedArray数组中
            mTextView.setText(a.getString(ThemeManager.getSkin().getStyleableIndex("common_EmptyView_empty_text")));
            // A missing attribute yields -1, and the image from the layout is then kept.
            int imageId = a.getResourceId(ThemeManager.getSkin().getStyleableIndex("common_EmptyView_empty_image"), -1);
            if (imageId != -1) {
                mImageView.setImageResource(imageId);
            }
            // The TypedArray goes back to its pool here and must not be read afterwards.
            a.recycle();
        }
    }

    public void setEmptyImage(@DrawableRes int resId) {
        mImageView.setImageResource(resId);
    }

    public void setEmptyText(@StringRes int resId) {
        mTextView.setText(resId);
    }

    public void setEmptyText(CharSequence text) {
        mTextView.setText(text);
    }
}
