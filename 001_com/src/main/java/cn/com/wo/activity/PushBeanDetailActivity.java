package cn.com.wo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.http.domain.PushBean;

/**
 * Detail of a received push message (extra "push_bean"): title, start time and text.
 */
public class PushBeanDetailActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_bean_detail);
		PushBean bean = (PushBean) getIntent().getSerializableExtra("push_bean");
		TextView title = (TextView) findViewById(R.id.push_detail_title);
		TextView time = (TextView) findViewById(R.id.push_detail_time);
		TextView content = (TextView) findViewById(R.id.push_detail_content);
		if (bean != null) {
			title.setText(bean.getM_ttl());
			time.setText(bean.getM_bgnDtTm());
			content.setText(bean.getM_con());
		}
		RelativeLayout back = (RelativeLayout) findViewById(R.id.push_detail_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
