/*
 * An ImageView that reports its final measured size: after the normal measure pass it hands the
 * measured width and height to an optional listener, so callers can lay out or scale content
 * against the real view dimensions.
 */
package cn.com.wo.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CutImageView extends ImageView {

	public interface OnMeasureListener {
		void onMeasured(int width, int height);
	}

	private OnMeasureListener listener;

	// ----------------------------------------------------------------------
	public void setOnMeasureListener(OnMeasureListener listener) {
		this.listener = listener;
	}

	// ----------------------------------------------------------------------
	public CutImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// The measured size only exists after super.onMeasure has run, so the listener is called
		// afterwards; Android may measure a view more than once per layout, so it can fire
		// repeatedly.
		super.onMeasure(widthSpec, heightSpec);
		if (listener != null) {
			listener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
	}
}
