package cn.com.wo.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.db.dao.UseFlowDao;
import cn.com.wo.http.FlowRecord;
import cn.com.wo.http.request.FlowRecordRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-usage curve: the usage records (date, used data) fetched and stored, drawn as a line, oldest first.
 */
public class LiuLiangQuXianTuDialog extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_curve_layout);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.flow_curve_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The records come from the server (ol011) through FlowRecord, whose response stores them in
		// UseFlowDao; the curve reads them from there once the request is done.
		final Context context = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				new FlowRecord().getResponeObject(context, new FlowRecordRequest(context));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showCurve();
					}
				});
			}
		}).start();
	}

	private void showCurve() {
		List<LiuLiangQuXianEntity> items = new UseFlowDao().getAllItems(getApplicationContext());
		if (items == null) {
			items = new ArrayList<LiuLiangQuXianEntity>();
		}
		TextView empty = (TextView) findViewById(R.id.flow_curve_empty);
		empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		LinearLayout chart = (LinearLayout) findViewById(R.id.flow_curve_chart);
		chart.addView(new CurveView(this, items), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	static float parseFlow(String value) {
		try {
			return Float.parseFloat(value.trim());
		} catch (RuntimeException e) {
			return 0f;
		}
	}

	static class CurveView extends View {
		private final List<LiuLiangQuXianEntity> items;
		private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

		CurveView(Context context, List<LiuLiangQuXianEntity> items) {
			super(context);
			this.items = items;
			line.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			line.setStrokeWidth(4);
			text.setColor(Color.DKGRAY);
			text.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (items.isEmpty()) {
				return;
			}
			float max = 0;
			for (LiuLiangQuXianEntity e : items) {
				max = Math.max(max, parseFlow(e.getUsedflow() == null ? "0" : e.getUsedflow()));
			}
			float pad = text.getTextSize() * 2;
			float w = getWidth() - 2 * pad;
			float h = getHeight() - 2 * pad;
			float stepX = items.size() > 1 ? w / (items.size() - 1) : 0;
			float lastX = -1, lastY = -1;
			for (int i = 0; i < items.size(); i++) {
				LiuLiangQuXianEntity e = items.get(i);
				float v = parseFlow(e.getUsedflow() == null ? "0" : e.getUsedflow());
				float x = pad + i * stepX;
				float y = pad + h - (max > 0 ? v / max * h : 0);
				canvas.drawCircle(x, y, 6, line);
				if (lastX >= 0) {
					canvas.drawLine(lastX, lastY, x, y, line);
				}
				if (e.getDetailenddate() != null) {
					canvas.drawText(e.getDetailenddate(), x, getHeight() - pad / 4, text);
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
