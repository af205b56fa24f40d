package cn.com.wo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal cover flow: a sideways RecyclerView whose items shrink and fade the farther they are
 * from the middle.
 */
public class RecyclerCoverFlow extends RecyclerView {

	public RecyclerCoverFlow(Context context) {
		this(context, null);
	}

	public RecyclerCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				scaleChildren();
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		scaleChildren();
	}

	private void scaleChildren() {
		float middle = getWidth() / 2f;
		if (middle <= 0) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			float childMiddle = (child.getLeft() + child.getRight()) / 2f;
			float distance = Math.min(1f, Math.abs(childMiddle - middle) / middle);
			float scale = 1f - 0.2f * distance;
			child.setScaleX(scale);
			child.setScaleY(scale);
			child.setAlpha(1f - 0.4f * distance);
		}
	}
}
