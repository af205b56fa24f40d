/*
 * Shows one task's name, remaining times and description for the stored phone number and the task
 * id passed in the launching intent. onCreate binds the views first, then asks ConnectManager for
 * the details. The listener writes the bean into the three text views when resCode is "1" and
 * shows a failure toast otherwise. Tapping the back layout finishes the activity.
 */
package cn.com.wo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.http.domain.TaskDetailBean;
import cn.com.wo.net.ConnectManager;
import cn.com.wo.net.IConnectResultListener;

import java.util.HashMap;

public class TaskDetail extends BaseActivity{
	private RelativeLayout task_detail_back;
	public static final String TAG = "TaskDetail";
	TextView task_d_name;
	TextView task_d_cishu;
	TextView task_d_shuoming_d;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail);
		// initView has to run before the request so that the text view fields are already assigned
		// when the listener writes to them.
		initView();
		// TaskList starts this activity with the task id stored under the extra key "id".
		Bundle bundle = getIntent().getExtras();
		String id = bundle.getString("id");
		getTaskDetail(DataPreferences.getInstance(getApplicationContext()).getPhoneNumber(), id);
	}
	private void getTaskDetail(String phone_num, String id) {
		ConnectManager.getInstance().getTaskDetail(phone_num, id,
				new IConnectResultListener() {

					@Override
					public void onResultData(HashMap<String, Object> result) {
						// The bean is only logged when present, so a missing "taskdetail" entry
						// still reaches the resCode check below.
						String resCode = (String) result.get("resCode");
						TaskDetailBean taskDetail = (TaskDetailBean) result
								.get("taskdetail");
						Log.i(TAG, "resCode" + resCode);
						if (taskDetail != null) Log.i(TAG, "userPontq.getDesc()"+taskDetail.getDesc()+
								   "userPontq.getIcon()"+taskDetail.getIcon()+
								   "userPontq.getIs_finished()"+taskDetail.getIs_finished()+
								   "userPontq.getName()"+taskDetail.getName()+
								   "userPontq.getRemain_point()"+taskDetail.getRemain_point()+
								   "userPontq.getRemain_times()"+taskDetail.getRemain_times()+
								   "userPontq.getResult()"+taskDetail.getResult()+
								   "userPontq.getTotal_point()"+taskDetail.getTotal_point());
						// Calling equals on the constant means a null resCode takes the toast
						// branch instead of throwing.
						if ("1".equals(resCode)) {
							task_d_name.setText(taskDetail.getName());
							// Appending "" turns the value into a String, so setText receives text
							// rather than another overload's argument type.
							task_d_cishu.setText(taskDetail.getRemain_times()+"");
							task_d_shuoming_d.setText(taskDetail.getDesc());
							Log.i(TAG, "task_d_name:"+taskDetail.getName());
							Log.i(TAG, "task_d_cishu:"+taskDetail.getRemain_times());
							Log.i(TAG, "task_d_all_point:"+taskDetail.getTotal_point()+"积分;");
							Log.i(TAG, "task_d_name_once_point:剩余积分"+taskDetail.getRemain_point());
							Log.i(TAG, "task_d_shuoming_d:"+taskDetail.getDesc());
						} else {
							Toast.makeText(getApplicationContext(), "数据获取失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	private void initView() {
		task_d_name = (TextView) findViewById(R.id.task_d_name);
		task_d_cishu = (TextView) findViewById(R.id.task_d_cishu);
		task_d_shuoming_d = (TextView) findViewById(R.id.task_d_shuoming_d);
		task_detail_back = (RelativeLayout) findViewById(R.id.task_detail_back);
		task_detail_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
