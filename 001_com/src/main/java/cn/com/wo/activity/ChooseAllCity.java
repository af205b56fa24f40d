package cn.com.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.wo.R;
import cn.com.wo.base.BaseActivity;

/**
 * City choice for the weather: the current city comes in as "city"; a tapped city, or a typed
 * name, goes back as "city".
 */
public class ChooseAllCity extends BaseActivity {
	private static final String[] CITIES = { "北京市", "上海市", "天津市", "重庆市", "广州市", "深圳市", "杭州市",
			"南京市", "武汉市", "成都市", "西安市", "沈阳市", "哈尔滨市", "长春市", "济南市", "郑州市", "石家庄市", "太原市",
			"呼和浩特市", "合肥市", "福州市", "南昌市", "长沙市", "南宁市", "海口市", "贵阳市", "昆明市", "拉萨市", "兰州市",
			"西宁市", "银川市", "乌鲁木齐市" };

	private EditText cityEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city);
		cityEdit = (EditText) findViewById(R.id.city_edit);
		CharSequence current = getIntent().getCharSequenceExtra("city");
		if (current != null) {
			cityEdit.setText(current);
		}
		ListView list = (ListView) findViewById(R.id.city_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CITIES));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(CITIES[position]);
			}
		});
		Button ok = (Button) findViewById(R.id.city_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String typed = cityEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(typed)) {
					choose(typed);
				}
			}
		});
		RelativeLayout back = (RelativeLayout) findViewById(R.id.city_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void choose(String city) {
		Intent data = new Intent();
		data.putExtra("city", city);
		setResult(RESULT_OK, data);
		finish();
	}
}
