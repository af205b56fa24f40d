/*
 * Draws a 3 by 2 grid of picture cells and turns taps into cell selections, with the last cell
 * switching mobile data on or off. onLayout splits the view width into three square cells and
 * fills the hit regions, drawing rectangles, divider paths and dot centres that onDraw and the tap
 * handler read, so these arrays are empty until the first layout. Touches go through a
 * GestureDetector to MGestureListener. Its single-tap handler finds the cell, updates the shared
 * mCurIdx, switches data through Change3gState for the last cell, redraws and reports the index to
 * the listener. mCurIdx is 6 whenever data is off, which picks the last cell's alternate image.
 */
package cn.com.wo.veiw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.com.wo.flow.Flowutil;
import cn.com.wo.util.Change3gState;

/**
 * 功能宫格视图，点击最后一格切换移动数据开关
 */
@SuppressLint("ClickableViewAccessibility")
public class GongNengView extends View {
	/**
	 * Index of the last tapped cell, 0 to 5; 6 means mobile data is off, so the last cell is
	 * drawn with its "off" image.
	 */
	int mCurIdx = 0;

	/**
	 * Hit areas of the six cells in view coordinates, rebuilt by each onLayout and searched in
	 * index order by the tap handler.
	 */
	Region[] mRegionsbig = new Region[6];

	/**
	 * Where each cell bitmap is drawn; onLayout gives each rectangle the same bounds as the cell's
	 * hit region.
	 */
	private RectF[] mRectsmall = new RectF[6];

	/**
	 * Cell images: entries 0 to 4 are for the first five cells, 5 is for the last cell with data
	 * on and 6 is for it with data off.
	 */
	private Bitmap[] focusBitmap = new Bitmap[7];

	private GestureDetector mGestureDetector;

	/**
	 * Dot centres, placed at both ends of each divider line.
	 */
	private Point[] mPoints = new Point[6];

	/**
	 * Anchor points that drawText reads for the six labels.
	 */
	private Point[] mPointsText = new Point[6];
	/**
	 * Dot radius in pixels.
	 */
	private int radius = 4;
	/**
	 * Two vertical dividers and one horizontal divider, built in onLayout.
	 */
	private Path[] mPaths = new Path[3];
	
	public GongNengView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new MGestureListener(
				GongNengView.this));
		// The starting state follows the device's current mobile data setting, so the last cell
		// shows the off image from the first draw.
		if (!Flowutil.getMobileDataEnabled(context)) {
			mCurIdx = 6;
		}

		Resources res = context.getResources();
		// A no-op listener, so the tap handler can call onClick before any caller sets its own.
		onClickListener=new OnClickListener() {

			@Override
			public void onClick(int index) {

			}
		};
		
		// All seven images are decoded once here and kept for the life of the view.
		focusBitmap[0] = BitmapFactory.decodeResource(res, 2130837591);
		focusBitmap[1] = BitmapFactory.decodeResource(res, 2130837587);
		focusBitmap[2] = BitmapFactory.decodeResource(res, 2130837590);
		focusBitmap[3] = BitmapFactory.decodeResource(res, 2130837585);
		focusBitmap[4] = BitmapFactory.decodeResource(res, 2130837586);
		focusBitmap[5] = BitmapFactory.decodeResource(res, 2130837589);
		focusBitmap[6] = BitmapFactory
				.decodeResource(res, 2130837588);

	}

	/**
	 * 绘制文字信息
	 * 
	 * @param canvas
	 */
	private void drawText(Canvas canvas) {
		String[] str = new String[] { "\u6d41\u91cf\u9884\u8b66\u8bbe\u7f6e", "\u6d41\u91cf\u66f2\u7ebf\u56fe", "\u6d41\u91cf\u4f7f\u7528\u6392\u884c",
				"\u6765\u53bb\u7535\u8bdd\u6807\u8bb0", "\u5783\u573e\u77ed\u4fe1\u62e6\u622a", "\u6d41\u91cf\u5df2\u5f00\u542f","\u6d41\u91cf\u5df2\u5173\u95ed" };
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(10f);
		paint.setTextSize(35);
		int i = 0;
		// The first five labels are fixed; the sixth slot gets one of two texts, chosen by whether
		// mCurIdx is 6.
		for (i = 0; i < 5; i++) {
			canvas.drawText(str[i], mPointsText[i].x, mPointsText[i].y, paint);
		}
		if(mCurIdx==6){
			canvas.drawText(str[6], mPointsText[5].x, mPointsText[5].y, paint);
		}else{
			canvas.drawText(str[5], mPointsText[5].x, mPointsText[5].y, paint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("DW::", "onDraw::" + mCurIdx);
		for (int i = 0; i < 5; i++) {
			canvas.drawBitmap(focusBitmap[i], null, mRectsmall[i], null);
		}
		if(mCurIdx==6){
			canvas.drawBitmap(focusBitmap[6], null, mRectsmall[5], null);
		}else{
			canvas.drawBitmap(focusBitmap[5], null, mRectsmall[5], null);
		}

		 Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 // setColor below also sets the alpha, so lines and dots are drawn with alpha 0x55 rather
		 // than the value set here.
		 paint.setAlpha(10);
		 paint.setStrokeWidth((float)1.0);
		 paint.setColor(0x55000000);
		 paint.setStyle(Paint.Style.STROKE);
		 // The dividers are drawn after the cell images, so they sit on top of them.
		 for (int i = 0; i < 3; i++) {
		 canvas.drawPath(mPaths[i], paint);
		 }
		 paint.setStyle(Paint.Style.FILL);
		 for (int i = 0; i < 6; i++) {
		 canvas.drawCircle(mPoints[i].x, mPoints[i].y, radius, paint);
		 }
	};

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int widthArear = right - left;

		// Cells are square, with a side one third of the width; with a width of 600, widthbig is
		// 200, widthsmall 100, margion 20 and marginText 50.
		int widthbig = widthArear / 3;
		int widthsmall = widthbig / 2;
		int margion = widthbig / 10;
		int marginText = widthbig / 4;
		Log.d("ZYJ--", widthArear+"widtharear");
		Log.d("ZYJ--", widthbig+"widthbig");
		Log.d("ZYJ--", widthsmall+"widthsmall");
		Log.d("ZYJ--", margion+"margion");
		for (int i = 0; i < 6; i++) {
			// Cells are placed row by row: i % 3 is the column and i / 3 the row; for i = 4 and a
			// width of 600 the cell runs from (200, 200) to (400, 400).
			int mLeft = i % 3 * widthbig;
			int mTop = i / 3 * widthbig;
			int mRight = (i % 3 + 1) * widthbig;
			int mBottom = (i / 3 + 1) * widthbig;
			mRegionsbig[i] = new Region(mLeft, mTop, mRight, mBottom);
			Log.d("ZYJ--", i+"mRegionsbig-left:"+mLeft+"top:"+mTop+"right:"+mRight+"bottom:"+mBottom);
			mRectsmall[i] = new RectF(mLeft, mTop, mRight, mBottom);
			Log.d("ZYJ--", i+"mRectsmall-left:"+mLeft+"top:"+mTop+"right:"+mRight+"bottom:"+mBottom);
			Log.d("ZYJ--", i+"mPointsText-x:"+(mLeft + marginText)+"y:"+(mTop + widthsmall
					+ margion * 2 + 2));
			// Each dot ends a divider; at width 600, dots 1 and 5 are (200, 20) and (200, 380),
			// the ends of the first vertical line, and dots 0 and 3 are (20, 200) and (580, 200),
			// the ends of the horizontal line.
			switch (i) {
			case 0:
				mPoints[i] = new Point(margion, widthbig);
				break;
			case 1:
				mPoints[i] = new Point(widthbig, margion);
				break;
			case 2:
				mPoints[i] = new Point(widthbig * 2, margion);
				break;
			case 3:
				mPoints[i] = new Point(widthArear - margion, widthbig);
				break;
			case 4:
				mPoints[i] = new Point(widthbig * 2, widthbig * 2 - margion);
				break;
			case 5:
				mPoints[i] = new Point(widthbig, widthbig * 2 - margion);
				break;
			}

		}

		// Lines stop margion short of the grid edge; at width 600 the verticals run at x 200 and
		// 400 from y 20 to 380, and the horizontal runs at y 200 from x 20 to 580.
		for (int i = 0; i < 3; i++) {
			mPaths[i] = new Path();
			switch (i) {
			case 0:
				mPaths[i].moveTo(widthbig, margion);
				mPaths[i].lineTo(widthbig, 2 * widthbig - margion);
				break;
			case 1:
				mPaths[i].moveTo(2 * widthbig, margion);
				mPaths[i].lineTo(2 * widthbig, 2 * widthbig - margion);
				break;
			case 2:
				mPaths[i].moveTo(margion, widthbig);
				mPaths[i].lineTo(widthArear - margion, widthbig);
				break;
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The detector's result is returned because its onDown returns true, which keeps the rest
		// of the gesture coming to this view so single taps can be recognised.
		return mGestureDetector.onTouchEvent(event);
	}

	
	/**
	 * Receives every gesture from the detector; every handler except single tap up consumes the
	 * event without acting, and the listener reaches the view's fields through the reference
	 * passed in.
	 */
	final class MGestureListener extends GestureDetector.SimpleOnGestureListener {
		final GongNengView gongNengView;

		MGestureListener(GongNengView gongNengView) {
			this.gongNengView = gongNengView;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			return super.onSingleTapConfirmed(event);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			Log.d("DW::", "ACTION_DOWN::" + event.getX() + "--" + event.getY());
			Log.d("DW::", "MotionEvent::0--" + event.getAction());
			// The detector passes the up event here, so the ACTION_UP half of this check is the
			// one that lets taps through.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_UP) {
				// The first region containing the point wins; a tap outside all six cells changes
				// nothing but still returns true.
				for (int i = 0; i < 6; i++) {
					if (gongNengView.mRegionsbig[i].contains((int) event.getX(),
							(int) event.getY())) {
						gongNengView.mCurIdx = i;
						// The last cell switches mobile data to the opposite of its current state.
						// mCurIdx becomes 6 when data is being turned off or is already off, which
						// makes onDraw show the "off" image.
						if (i == 5) {
							Log.d("SSSSSSS::", Build.MODEL);
							Log.d("SSSSSSS::", Build.MODEL);
							if (Flowutil
									.getMobileDataEnabled(gongNengView.getContext())) {
								Change3gState.setMobileDataStatus(
										gongNengView.getContext(), false);
								gongNengView.mCurIdx = 6;
							} else {
								Change3gState.setMobileDataStatus(
										gongNengView.getContext(), true);
							}
						} else if (!Flowutil
								.getMobileDataEnabled(gongNengView.getContext())) {
							// Tapping another cell while data is off keeps the index at 6, so the
							// last cell goes on showing its off image.
							gongNengView.mCurIdx = 6;
						}
						gongNengView.invalidate();
						// The listener gets the cell index 0 to 5, never 6, even when mCurIdx was
						// just set to 6.
						onClickListener.onClick(i);
						break;

					}

				}
				Log.d("DW::", "mRegions::" + mCurIdx);
			}
			return true;
		}
	}
	
	public interface OnClickListener {
		public void onClick(int index);
	}

	public OnClickListener onClickListener;

	/**
	 * This overloads View's own setter, because it takes this class's OnClickListener, which
	 * reports the tapped cell index instead of a View.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
