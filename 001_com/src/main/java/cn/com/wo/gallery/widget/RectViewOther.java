package cn.com.wo.gallery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.List;

/**
 * Shades the given areas around the crop frame, so only the part inside the frame shows at full
 * brightness.
 */
public class RectViewOther extends View {
	private final List<Rect> rects;
	private final Paint paint = new Paint();

	public RectViewOther(Context context, List<Rect> rects) {
		super(context);
		this.rects = rects;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(0x99, 0, 0, 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rects != null) {
			for (Rect r : rects) {
				canvas.drawRect(r, paint);
			}
		}
	}
}
