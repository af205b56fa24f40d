package com.belroto.utils.plugin.splash;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belroto.utils.plugin.net.AdBean;

/**
 * Image of an ad: reports exposure when shown and the click (with its points) when tapped.
 */
public class ZXFADImageView extends ImageView {

	private AdBean adBean;
	private final Point down = new Point();

	public ZXFADImageView(Context context) {
		super(context);
		setClickable(true);
	}

	public void bindADBean(AdBean adBean) {
		this.adBean = adBean;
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
