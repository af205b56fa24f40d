package com.belroto.utils.plugin.splash;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.belroto.utils.plugin.net.AdBean;

/**
 * Container of an ad: reports exposure when shown and the click of taps its children don't take.
 */
public class ZXFRelativeLayout extends RelativeLayout {

	private AdBean adBean;
	private final Point down = new Point();

	public ZXFRelativeLayout(Context context) {
		super(context);
	}

	public void bindADBean(AdBean adBean) {
		this.adBean = adBean;
		setClickable(true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adBean != null) {
			adBean.exposureAdOpen(this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			down.set((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP && adBean != null) {
			adBean.onClick(new Point[] { new Point(down), new Point((int) event.getX(), (int) event.getY()) }, this);
		}
		return super.onTouchEvent(event);
	}
}
