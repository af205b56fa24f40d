/*
 * Draws a TextView tilted by 10 degrees and always measures it as 130 by 130 pixels, whatever its
 * text or layout parameters.
 */
package cn.com.wo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateableTextView extends TextView {

    public RotateableTextView(Context context) {
        super(context);
    }

    public RotateableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The translation comes first, so the rotation pivots about the shifted origin. A height
        // of 60 moves the text 50 pixels right.
        canvas.translate((getHeight()*5)/6, 0);
        canvas.rotate(10);
        super.onDraw(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	setMeasuredDimension(130, 130); 
    }
}
