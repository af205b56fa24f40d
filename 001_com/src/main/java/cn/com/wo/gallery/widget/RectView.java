/*
 * Draws a white outline box whose height equals the image width from the attached ImageMeta,
 * centred vertically in the view height, and exposes its corner points. Nothing is drawn until
 * data is set, and the corner getters recompute from the same data instead of reading what the
 * last draw stored.
 */
package cn.com.wo.gallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.wo.gallery.model.ImageMeta;

public class RectView extends View {

    private RectF rect;
    /**
     * left stays 10 and right is always size minus 10, which insets the box 10 pixels on each
     * side; top, right and bottom are overwritten by onDraw and getEndXy.
     */
    private int left = 10, top, right, bottom;
    private float rectLineWidth = 4;
    private ImageMeta data;
    private int size;

    public RectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectView(Context context, ImageMeta data) {
        super(context);
        this.data = data;
    }

    public void setData(ImageMeta data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            int height = data.getViewHeight();
            data.getHeight();
            size = data.getWidth();
            // Example: view height 800 and width 480 give start 160 and end 640, a 480-pixel band
            // centred vertically, with the box spanning x 10 to 470.
            int start = (height - size) / 2;
            int end = start + size;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(rectLineWidth);
            top = start;
            right = size - 10;
            bottom = end;

            rect = new RectF(left, start, size - 10, end);
            canvas.drawRect(rect, paint);
        }
    }

    public RectF getmRectF() {
        return rect;
    }

    /**
     * data must be set before this is called, or the first getter throws NullPointerException.
     */
    public Point getStartXy() {
        int height = data.getViewHeight();
        size = data.getWidth();
        int start = (height - size) / 2;
        return new Point(left, start);
    }

    public Point getEndXy() {
        int height = data.getViewHeight();
        size = data.getWidth();
        int end = (height - size) / 2 + size;
        right = size - 10;
        bottom = end;
        return new Point(right, bottom);
    }

    public float getRectLineWidth() {
        return rectLineWidth;
    }

}
