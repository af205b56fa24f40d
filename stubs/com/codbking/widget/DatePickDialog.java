package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for codbking's wheel date-picker dialog (com.codbking.widget), which no registry serves:
 * a platform DatePicker limited to the given number of years before and after today, a line that
 * shows the picked date in the message format, and a confirm button that hands the date on.
 */
public class DatePickDialog extends Dialog {
	private int yearLimit = 10;
	private String messageFormat = "yyyy-MM-dd";
	private DateType type = DateType.TYPE_YMD;
	private OnSureLisener onSureLisener;
	private DatePicker picker;
	private TextView message;

	public DatePickDialog(Context context) {
		super(context);
	}

	public void setYearLimt(int yearLimit) {
		this.yearLimit = yearLimit;
	}

	public void setTitle(String title) {
		super.setTitle(title);
	}

	public void setType(DateType type) {
		this.type = type;
	}

	public void setMessageFormat(String messageFormat) {
		this.messageFormat = messageFormat;
	}

	public void setOnSureLisener(OnSureLisener onSureLisener) {
		this.onSureLisener = onSureLisener;
	}

	@Override
	public void show() {
		if (picker == null) {
			build();
		}
		super.show();
	}

	private void build() {
		Context context = getContext();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		message = new TextView(context);
		picker = new DatePicker(context);
		Calendar min = Calendar.getInstance();
		min.add(Calendar.YEAR, -yearLimit);
		Calendar max = Calendar.getInstance();
		max.add(Calendar.YEAR, yearLimit);
		picker.setMinDate(min.getTimeInMillis());
		picker.setMaxDate(max.getTimeInMillis());
		Calendar now = Calendar.getInstance();
		picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int month, int day) {
						showMessage();
					}
				});
		Button sure = new Button(context);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSureLisener != null) {
					onSureLisener.onSure(getPickedDate());
				}
				dismiss();
			}
		});
		root.addView(message);
		root.addView(picker);
		root.addView(sure);
		setContentView(root);
		showMessage();
	}

	private Date getPickedDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
		return c.getTime();
	}

	private void showMessage() {
		message.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(getPickedDate()));
	}
}
