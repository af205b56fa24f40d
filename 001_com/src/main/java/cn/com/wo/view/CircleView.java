/*
 * Shows a gauge that reads total and used amounts from DataPreferences on every draw, then shows
 * either the usage or a login prompt. The constructor inflates circle_view into this layout and
 * caches its image and text children. onDraw then calls showAnimation, which picks the drawables,
 * the text and a pointer angle. It holds the pointer image at that angle with a rotation whose
 * start and end are the same.
 */
package cn.com.wo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.data.DataPreferences;

public class CircleView extends LinearLayout {

	private ImageView imageView;
	private ImageView imageViewPoint;
	private TextView textView;
	private TextView textViewEnd;
	private int level = 0;
	private int number = 0;
	private Context context;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// LinearLayout skips onDraw by default. Without this call, showAnimation would never run.
		setWillNotDraw(false);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.circle_view, this);

		imageView = (ImageView) this.findViewById(R.id.iv_image);
		imageViewPoint = (ImageView)this.findViewById(R.id.circle_point_img);
		textView = (TextView) findViewById(R.id.text);
		textViewEnd = (TextView) findViewById(R.id.text_end);

	}

	private void showAnimation() {

		float degress = 0.0f;

		String totalText = DataPreferences.getInstance(context).getFlOW_TOTAL();
		String usedText = DataPreferences.getInstance(context).getFlOW_USED();

		// Both values must be non-empty, or the login state with a fixed angle of 120 is shown.
		// Non-numeric text makes parseInt or parseFloat throw.
		if (!TextUtils.isEmpty(totalText)&&!TextUtils.isEmpty(usedText)) {
			int total = Integer.parseInt(totalText);
			float used = Float.parseFloat(usedText);
			imageView.setImageResource(R.drawable.liuliang_bg_circle);
			imageViewPoint.setImageResource(R.drawable.circle_point);
			if (total > used) {
				// Maps the used share onto 270 degrees starting at 135. For example, total 100 and
				// used 25 gives 25/100*270+135 = 202.5. When used reaches total, 45 is used, which
				// equals 405 minus a full turn.
				degress = used / total * 270 + 135;
			} else {
				degress = 45;
			}

			// More than two integer digits means used is at least 100, which switches to GB. For
			// example, 512.6 becomes round(0.5006*100)/100 = 0.5 GB. Smaller values are shown as
			// MB, rounded to two decimals.
			if ((Integer.toString((int) used)).length() > 2) {
				textView.setText(Math.round(used / 1024 * 100) / 100.0f + "");
				textViewEnd.setText("GB");
				textView.setTextColor(Color.parseColor("#1870d4"));
			} else {
				textView.setText(Math.round(used * 100) / 100.0f + "");
				textViewEnd.setText("MB");
				textView.setTextColor(Color.parseColor("#1870d4"));
			}
		} else {
			degress = 120;
			imageView.setImageResource(R.drawable.unlogin_liuliang_bg_circle);
			imageViewPoint.setImageResource(R.drawable.unlogin_circle_point);
			textView.setText("登录");
			textViewEnd.setText("");
			textView.setTextSize(12);
			textView.getPaint().setFakeBoldText(true);
			textView.setTextColor(Color.parseColor("#CCCCCC"));

		}
		
		// The start and end angles are equal, so nothing moves. setFillAfter keeps the pointer
		// rotated about its own centre.
		RotateAnimation ra = new RotateAnimation(degress, degress,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setFillAfter(true);

		imageViewPoint.setAnimation(ra);
		ra.startNow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		showAnimation();
	}

}
