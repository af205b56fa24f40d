/*
 * Text view that draws a 2dp stroke along its bottom edge after the normal drawing. The line
 * therefore sits on top of the background and the text.
 */
package com.soldabex.safe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.soldabex.safe.sdk.internal.DensityUtil;

public class BorderTextView extends AppCompatTextView {
    private Paint paint = new Paint();

    public BorderTextView(Context context) {
        // The shorter constructors delegate down with null and 0, so initPaint runs exactly once,
        // in the three-argument constructor.
        this(context, null);
    }

    public BorderTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BorderTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaint();


    }

    private void initPaint(){
        paint.setColor(Color.parseColor("#d0eaff"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(2));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The line lies at y = height - 1 with its 2dp stroke centred there. Roughly half the
        // stroke falls outside the view's bottom, so the visible line is thinner than 2dp.
        canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1, paint);
    }
}
