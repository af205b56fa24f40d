/*
 * Draws a rounded outline around a RelativeLayout and decorates its four edges with alternating
 * dashes taken from the skin drawables held as red and blue. init loads the two dash bitmaps once
 * and derives 90-degree copies for the vertical edges. onDraw strokes the outline, then calls one
 * helper per edge; each helper tiles the two bitmaps along its edge with a gap the length of one
 * dash between them. The src and dst rectangles are scratch fields that every edge helper reuses
 * during a draw pass.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.soldabex.safe.sdk.internal.DensityUtil;
import com.soldabex.safe.sdk.internal.ThemeManager;

public class ColorFrameLayout extends RelativeLayout {
    private Paint mPaint; // 画笔
    private int nowColor;
    private int start;

    private int rectHeight = 10;
    private int rectWidth = 20;
    RectF rectF = new RectF();

    public ColorFrameLayout(Context context) {
        super(context);
        init();
    }

    public ColorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. Both skin drawables must be BitmapDrawables, since the casts
     * below throw ClassCastException otherwise.
     */
    private void init() {
        // A view group skips its own onDraw unless told otherwise.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//抗锯齿

        Drawable bDrawable = ThemeManager.getSkin().getDrawable("tp_blue_rect");
        Drawable rDrawable = ThemeManager.getSkin().getDrawable("common_red_rect");
        blue = ((BitmapDrawable) bDrawable).getBitmap();
        red = ((BitmapDrawable) rDrawable).getBitmap();

        // The vertical edges need the dashes turned on their side, so rotated copies are made once
        // here instead of on every draw.
        blueV = adjustPhotoRotation(blue, 90);
        redV = adjustPhotoRotation(red, 90);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(0xFFC5C5C5);
        mPaint.setStrokeWidth(DensityUtil.toPx(1));
        mPaint.setStyle(Paint.Style.STROKE);
        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, DensityUtil.toPx(3), DensityUtil.toPx(3), mPaint);
        // drawBitmap takes its alpha from this shared paint, so an opaque color keeps the dashes
        // fully opaque after the outline settings.
        mPaint.setColor(0xFFFFFFFF);
        // The horizontal helpers choose evenBitmap for even indices, so the first top and bottom
        // dash is blue. The vertical helpers choose oddBitmap, so their first dash is red.
        drawHorT(canvas, 0, red, blue);
        drawHorB(canvas, getMeasuredHeight(), red, blue);
        drawVerL(canvas, 0, redV, blueV);
        drawVerR(canvas, getMeasuredWidth(), redV, blueV);

    }

    Rect src = new Rect();
    Rect dst = new Rect();
    Bitmap blue, red, blueV, redV;

    /**
     * 旋转图片
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        float tX;
        float tY;
        if (orientationDegree == 90) {
            tX = bm.getHeight();
            tY = 0;
        } else {
            tX = bm.getHeight();
            tY = bm.getWidth();
        }

        final float[] values = new float[9];
        m.getValues(values);

        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];

        m.postTranslate(tX - x1, tY - y1);

        Bitmap bm1 = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(), Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        Canvas canvas = new Canvas(bm1);
        canvas.drawBitmap(bm, m, paint);

        return bm1;
    }

    /**
     * Tiles the left edge. Dash i starts at y = i * 2 * dash + 10 px, is one dash long and 2 dp
     * wide, so dashes and gaps alternate with equal length. Example: with a 30 px dash and a
     * height of 200, count is 6; dashes start at 10, 70 and 130, and at 190 the loop stops because
     * 220 >= 200.
     */
    private void drawVerL(Canvas canvas, int startX, Bitmap oddBitmap, Bitmap evenBitmap) {
        int rectWidth = DensityUtil.toPx(10);
        int count = getMeasuredHeight() / rectWidth;
        int i = 0;
        // One src covering the whole odd bitmap is used for both bitmaps, so the two rotated
        // dashes are expected to share a size.
        src.set(0, 0, oddBitmap.getWidth(), oddBitmap.getHeight());
        for (; i < count; i++) {
            Bitmap bitmap = i % 2 == 0 ? oddBitmap : evenBitmap;
            int s = i * rectWidth * 2 + 10;
            if (s + rectWidth >= getMeasuredHeight()) {
                break;
            }
            dst.set(startX, s, startX + DensityUtil.toPx(2), s + rectWidth);
            canvas.drawBitmap(bitmap, src, dst, mPaint);
        }
    }


    /**
     * Same tiling as drawVerL for the right edge, but it starts 3 dp above the top and fills the 2
     * dp strip just inside startX, which onDraw passes as the measured width.
     */
    private void drawVerR(Canvas canvas, int startX, Bitmap oddBitmap, Bitmap evenBitmap) {
        int rectWidth = DensityUtil.toPx(10);
        int count = getMeasuredHeight() / rectWidth;
        int i = 0;
        src.set(0, 0, oddBitmap.getWidth(), oddBitmap.getHeight());
        for (; i < count; i++) {
            Bitmap bitmap = i % 2 == 0 ? oddBitmap : evenBitmap;
            int s = i * rectWidth * 2 - DensityUtil.toPx(3);
            if (s + rectWidth >= getMeasuredHeight()) {
                break;
            }
            dst.set(startX - DensityUtil.toPx(2), s, startX, s + rectWidth);
            canvas.drawBitmap(bitmap, src, dst, mPaint);
        }
    }


    /**
     * Tiles the top edge with the same dash and gap spacing, starting 3 dp left of the edge.
     * Unlike the vertical helpers it has no early break, so it runs all width / dash iterations.
     */
    private void drawHorT(Canvas canvas, int startY, Bitmap oddBitmap, Bitmap evenBitmap) {
        int rectWidth = DensityUtil.toPx(10);
        int count = getWidth() / rectWidth;
        int i = 0;
        src.set(0, 0, oddBitmap.getWidth(), oddBitmap.getHeight());
        for (; i < count; i++) {
            Bitmap bitmap = i % 2 == 0 ? evenBitmap : oddBitmap;
            int s = i * rectWidth * 2 - DensityUtil.toPx(3);
            dst.set(s, startY, s + rectWidth, startY + DensityUtil.toPx(2));
            canvas.drawBitmap(bitmap, src, dst, mPaint);
        }
    }

    /**
     * Mirror of drawHorT along the bottom. Each 2 dp strip ends at startY, which onDraw passes as
     * the measured height.
     */
    private void drawHorB(Canvas canvas, int startY, Bitmap oddBitmap, Bitmap evenBitmap) {
        int rectWidth = DensityUtil.toPx(10);
        int count = getWidth() / rectWidth;
        int i = 0;
        src.set(0, 0, oddBitmap.getWidth(), oddBitmap.getHeight());
        for (; i < count; i++) {
            Bitmap bitmap = i % 2 == 0 ?  evenBitmap : oddBitmap;
            int s = i * rectWidth * 2 - DensityUtil.toPx(3);
            dst.set(s, startY - DensityUtil.toPx(2), s + rectWidth, startY);
            canvas.drawBitmap(bitmap, src, dst, mPaint);
        }
    }

}
