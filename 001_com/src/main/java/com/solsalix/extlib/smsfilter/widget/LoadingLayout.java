/*
 * A LinearLayout that, once inflated, treats its first child as an icon and its second as a text
 * label. It plays a loading animation on the icon whenever the layout is made visible and clears
 * it when the layout is hidden. The children are bound only in onFinishInflate. If the layout is
 * built in code without inflation, the fields stay null and every method silently does nothing.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

public class LoadingLayout extends LinearLayout {
	private ImageView loadingIcon;
	private TextView loadingText;

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindViews() {
		// A child of the wrong type throws ClassCastException here. A missing child makes
		// getChildAt return null, which the null checks below tolerate.
		loadingIcon = (ImageView) getChildAt(0);
		loadingText = (TextView) getChildAt(1);
	}

	private void startLoadingAnimation() {
		if (loadingIcon != null) {
			// Clears any running animation first, so repeated VISIBLE calls restart it rather than
			// layering animations.
			loadingIcon.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.comon_loading);
			// A linear interpolator keeps the animation at a constant rate with no easing at
			// either end.
			animation.setInterpolator(new LinearInterpolator());
			loadingIcon.startAnimation(animation);
		}
	}

	private void stopLoadingAnimation() {
		if (loadingIcon != null) {
			loadingIcon.clearAnimation();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		bindViews();
		startLoadingAnimation();
	}

	public void setLoadingText(String text) {
		if (loadingText != null) {
			loadingText.setText(text);
		}
	}

	public void setLoadingTextColor(int color) {
		if (loadingText != null) {
			loadingText.setTextColor(color);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// This can run before bindViews, and the null check in each helper then turns it into a
		// no-op.
		switch (visibility) {
		case View.VISIBLE:
			startLoadingAnimation();
			break;
		case View.INVISIBLE:
		case View.GONE:
			stopLoadingAnimation();
			break;
		}

		super.setVisibility(visibility);
	}
}
