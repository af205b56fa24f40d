package cn.com.wo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.http.UserFeedBackHttp;
import cn.com.wo.http.params.FeedbackParams;
import cn.com.wo.http.response.EmptyResponse2;

/**
 * Feedback form for signed-in users: the text is sent with UserFeedBackHttp on a worker thread and
 * the result is shown as a toast.
 */
public class FeedBackActivity extends BaseActivity {
	private EditText contentEdit;
	private Button sendButton;

	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendButton.setEnabled(true);
			if (msg.what == 1) {
				Toast.makeText(FeedBackActivity.this, "反馈成功,谢谢您的意见", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(FeedBackActivity.this, "反馈失败,请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		sendButton = (Button) findViewById(R.id.feedback_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = contentEdit.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(FeedBackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
					return;
				}
				sendButton.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						EmptyResponse2 resp = new UserFeedBackHttp().sendFeedback(getApplicationContext(),
								new FeedbackParams(getApplicationContext(), content));
						resultHandler.sendEmptyMessage(resp != null && resp.isValid() ? 1 : 0);
					}
				}).start();
			}
		});
		RelativeLayout back = (RelativeLayout) findViewById(R.id.feedback_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
