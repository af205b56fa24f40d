/*
 * Lists the user's tasks and opens TaskDetail for the tapped one. onCreate binds the views, which
 * makes the progress bar visible, and then checks that a phone number and a token are stored. When
 * both are present, it requests the list through ConnectManager with the phone number. The
 * listener gives the returned list to a Task_Adapter when resCode is "1" and shows a toast
 * otherwise, hiding the progress bar in both cases. Clicking an item passes that task's id to
 * TaskDetail as the "id" extra.
 */
package cn.com.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.adapter.Task_Adapter;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.http.domain.TaskListBean;
import cn.com.wo.net.ConnectManager;
import cn.com.wo.net.IConnectResultListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskList extends BaseActivity{
	private RelativeLayout task_back;
	ListView taskList;
	ProgressBar pb_task_list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_list);
		initView();
		String phone_num = DataPreferences.getInstance(getApplicationContext()).getPhoneNumber();
		// The token is read only for the presence check below; only the phone number is sent with
		// the request.
		String token = DataPreferences.getInstance(getApplicationContext()).getToken();
		// Both phone number and token must be present, otherwise no request is made and the progress
		// bar stays visible.
		if(TextUtils.isEmpty(phone_num)||TextUtils.isEmpty(token)){
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
		}else{
			getTaskList(phone_num);
		}
	}
	private void getTaskList(String phone_num) {
		ConnectManager.getInstance().getTaskList(phone_num, new IConnectResultListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResultData(HashMap<String, Object> result) {
				String resCode = (String) result.get("resCode");
				// This is an unchecked cast: the result map is expected to hold a list of
				// TaskListBean under "tasklist".
				ArrayList<TaskListBean> tasklist = (ArrayList<TaskListBean>) result.get("tasklist");
				if("1".equals(resCode)){
					Task_Adapter task_Adapter = new Task_Adapter(getApplicationContext());
					task_Adapter.setmTaskListBean(tasklist);
					taskList.setAdapter(task_Adapter);
					// The progress bar is hidden on success and on failure, so it stays up only
					// while the request is pending or when no request was made.
					pb_task_list.setVisibility(View.GONE);
				}else{
					Toast.makeText(getApplicationContext(), "服务器连接异常", Toast.LENGTH_SHORT).show();
					pb_task_list.setVisibility(View.GONE);
				}
			}
		});
	}
	private void initView() {
		task_back = (RelativeLayout) findViewById(R.id.task_back);
		task_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		taskList = (ListView) findViewById(R.id.task_list);
		pb_task_list = (ProgressBar) findViewById(R.id.pb_task_list);
		pb_task_list.setVisibility(View.VISIBLE);
		taskList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's item for the row. A null item is
				// ignored, so no detail screen opens.
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					TaskListBean taskListBean  = (TaskListBean) obj;
					String task_id= taskListBean.getId();
					Intent intent = new Intent(getApplicationContext(),TaskDetail.class);
					// The key "id" must match the key TaskDetail reads in its onCreate.
					intent.putExtra("id", task_id);
					startActivity(intent);
				}
			
			}
		});
	}
	
}
