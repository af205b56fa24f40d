/*
 * Shows a password-reset screen with one input field. Tapping the reset button with a network
 * available disables the button and sends the trimmed input to the server on a background thread.
 * The worker builds a UserReSetRequest, waits for the UserReSetRespone and posts every UI change
 * back through runOnUiThread. On success it shows a toast and closes the screen. On a false result
 * or no response it re-enables the button and shows either the server's first error message or a
 * generic "server unavailable" notice.
 */
package cn.com.wo.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.R;
import cn.com.wo.http.UserReSet;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.request.UserReSetRequest;
import cn.com.wo.http.respone.UserReSetRespone;
import cn.com.wo.util.ConnectUtil;

import java.util.List;

/**
 * @Description    重置密码界面
 */
public class UserReSetActivity extends BaseActivity implements View.OnClickListener {
	private EditText user_reset_num;
	private ImageButton bt_title_back;
	Button btButton; 
	/**
	 * Written by the worker thread from the first error item and read on the UI thread when the
	 * result is false. It keeps its earlier value when the error list is empty.
	 */
	String m_msgTxt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.user_reset);
		initView();
	}
	
	private void initView() {
		user_reset_num = (EditText)findViewById(R.id.user_reset_num);
		btButton = (Button) findViewById(R.id.user_reset_bt);
		bt_title_back = (ImageButton) findViewById(R.id.bt_title_back);
		((TextView)findViewById(R.id.txt_title)).setText("重置密码");
		btButton.setOnClickListener(this);
		bt_title_back.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_title_back:
			finish();
			break;
		case R.id.user_reset_bt:
			if(ConnectUtil.IsNetWorkAvailble(getApplicationContext())){
				String reStr = user_reset_num.getText().toString().trim();
			    // Disabling the button before the request stops a second tap from starting a
			    // parallel request. Both failure paths below turn it back on, while success
			    // finishes the activity.
			    btButton.setClickable(false);
				ReSetHttp(reStr);
		    }else {
			   Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_SHORT).show();
		    }
		break;
		}
	}
	
	private void ReSetHttp(final String reSet){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserReSet userReSet = new UserReSet();
				UserReSetRequest userReSetRequest = new UserReSetRequest(UserReSetActivity.this.getApplicationContext(), reSet);
				// Runs on the worker thread, so the blocking network call stays off the UI thread.
				// A null return is treated as the server being unreachable.
				UserReSetRespone userReSetRespone = userReSet.getResponeObject(UserReSetActivity.this.getApplicationContext(), userReSetRequest);
				if(userReSetRespone != null){
					boolean result = userReSetRespone.getResult();
					List<MessageItem> errMsgs = userReSetRespone.getErrMsg();
					if(errMsgs.size() > 0){
						MessageItem messageItem = errMsgs.get(0);
						m_msgTxt = messageItem.getM_msgTxt();
					}
					if(result == true){
						UserReSetActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
									Toast.makeText(UserReSetActivity.this.getApplicationContext(), "重置成功请等待短信", Toast.LENGTH_SHORT).show();
									UserReSetActivity.this.finish();
							}
						});
					}else{
						UserReSetActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								btButton.setClickable(true);
								Toast.makeText(UserReSetActivity.this.getApplicationContext(), m_msgTxt, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}else{
					UserReSetActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							btButton.setClickable(true);
							Toast.makeText(UserReSetActivity.this.getApplicationContext(), "服务器暂不可用，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		thread.start();
	}
}
