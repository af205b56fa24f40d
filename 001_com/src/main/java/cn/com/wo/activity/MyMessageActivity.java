/*
 * Shows the user's messages in a pull-to-refresh list, fetched ten at a time. On create it reads
 * the phone number and token from preferences and requests the first page on a background thread,
 * which posts code 221 with the items or 222 on failure to the main-thread handler. Pulling down
 * sets refreshing and replaces the list, while pulling up sets loadingMore and asks for the page
 * after the last item's news id, appending the result. Those two flags, shared by the pull
 * listeners and the handler, decide whether a result replaces or extends messages. Tapping an item
 * opens its url, and tapping the back area closes the screen.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.adapter.MessageAdapter;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.config.AppConfig;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.LogUtils2;
import cn.com.wo.http.SsoListHttp;
import cn.com.wo.http.params.MessageParams;
import cn.com.wo.http.response.MessageListResponse;
import cn.com.wo.http.domain.MessageItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyMessageActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	private PullToRefreshListView messageListView;
	private RelativeLayout messagebackLayout;
	private MessageAdapter messageAdapter;

	private String userId;
	private String token;
	/**
	 * Backing list shared with every adapter built here; the handler changes it only on the main
	 * thread and then notifies the adapter.
	 */
	private ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
	/**
	 * Set by pull-down before its request; the handler clears it on success or failure and uses it
	 * to replace the list rather than append.
	 */
	private boolean refreshing = false;
	/**
	 * Set by pull-up; tells the handler to append the next page to messages, and is cleared on
	 * result, failure or an empty list.
	 */
	private boolean loadingMore = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取消息成功
			case 221:
				// Ends the pull animation before branching, so whichever gesture started the
				// request is reset.
				messageListView.onRefreshComplete();
				ArrayList<MessageItem> messageItems = (ArrayList<MessageItem>) msg.obj;
				// Clearing first makes the fresh first page replace the shown items instead of
				// duplicating them.
				if (refreshing) {
					refreshing = false;
					messages.clear();
					messages.addAll(messageItems);
					messageAdapter = new MessageAdapter(getApplicationContext(), messages);
					messageListView.setAdapter(messageAdapter);
					messageAdapter.notifyDataSetChanged();
				} else if (loadingMore) {
					loadingMore = false;
					// The adapter already wraps messages, so appending and notifying is enough; no
					// new adapter is needed.
					messages.addAll(messageItems);
					// 更新适配器
					messageAdapter.notifyDataSetChanged();
				} else {
					// Neither flag set covers the first load started by loadUserInfo, which
					// creates the adapter that the pull-up branch later reuses.
					messages.addAll(messageItems);
					messageAdapter = new MessageAdapter(getApplicationContext(), messages);
					messageListView.setAdapter(messageAdapter);
					messageAdapter.notifyDataSetChanged();
				}
				break;
			// 获取消息失败
			case 222:
				// Clears both flags so a later result is not treated as the refresh or load-more
				// that failed.
				refreshing = false;
				loadingMore = false;
				messageListView.onRefreshComplete();
				Toast.makeText(getApplicationContext(), "消息获取失败", Toast.LENGTH_SHORT).show();
				break;
			// 删除消息成功
			case 223:
				// msg.obj is unboxed to an int, so it must be an Integer index into messages, not
				// an item.
				int del = (int) msg.obj;
				messages.remove(del);
				messageAdapter.notifyDataSetChanged();
				break;
			// 删除消息失败
			case 224:
				Toast.makeText(getApplicationContext(), "消息删除失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		initViews();
		loadUserInfo();
	}

	/**
	 * 获取手机号码和token
	 */
	private void loadUserInfo() {
		PreferenceStore pStore = PreferenceStore.getInstance(getApplicationContext());
		userId = pStore.getPhoneNumber();
		token = pStore.getToken();
		// A count of "10" with an empty newId asks for the first page; pull-up passes the last
		// item's news id instead to get the following page.
		requestMessages("10", "", userId, token);

	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		messageListView = (PullToRefreshListView) findViewById(R.id.message_list);
		
		messagebackLayout = (RelativeLayout) findViewById(R.id.rel_message);
		messagebackLayout.setOnClickListener(this);

		messageListView.setOnItemClickListener(this);
		// BOTH turns on pull-down (refresh) and pull-up (load more), handled by the listener
		// below.
		messageListView.setMode(Mode.BOTH);
		messageListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshing = true;
				requestMessages("10", "", userId, token);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadingMore = true;
				// With no items there is no last news id to page from, so the user is asked to
				// pull down first.
				if (messages.size() > 0) {
					MessageItem lastsession = messages.get(messages.size() - 1);
					String nexId = lastsession.getNewsId();
					if (AppConfig.isDebug) {
						LogUtils2.logInfo("Messer", "isLoadMore: nwsId" + nexId);
					}
					requestMessages("10", nexId, userId, token);
				} else {
					Toast.makeText(getApplicationContext(), "请先下拉试试吧", Toast.LENGTH_SHORT).show();
					loadingMore = false;
					// Posted to the list's queue, so onRefreshComplete runs after this refresh
					// callback has returned.
					messageListView.post(new Runnable() {
						@Override
						public void run() {
							messageListView.onRefreshComplete();
						}
					});
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Lets BaseActivity handle the click as well before the back area is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_message:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 发送获取消息请求
	 */
	private void requestMessages(String num, String newId, String phone, String token) {
		// Copies the arguments to final locals so the anonymous Runnable can capture them.
		final String item = num;
		final String newid = newId;
		final String userid = phone;
		final String utoken = token;
		// The network call runs off the main thread; its result reaches the UI only through
		// handler messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SsoListHttp http = new SsoListHttp();
				MessageParams params = new MessageParams(MyMessageActivity.this.getApplicationContext(), item, newid,
						userid, utoken);
				MessageListResponse ssoListResponse = http.getSsoList(MyMessageActivity.this.getApplicationContext(),
						params);
				// A null response and an invalid one both post 222, so the handler shows the same
				// failure toast for either.
				if (ssoListResponse != null) {

					// 解析到消息结果
					if (ssoListResponse.isValid()) {
						ArrayList<MessageItem> messageItems = ssoListResponse.getMessages();
						Message message = new Message();
						message.obj = messageItems;
						message.what = 221;
						handler.sendMessage(message);

					} else {
						Message message = new Message();
						message.what = 222;
						handler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = 222;
					handler.sendMessage(message);
				}

			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// getItemAtPosition is used because the pull-to-refresh list can shift positions for its
		// header, so the position may not match an index into messages.
		MessageItem item= (MessageItem) parent.getItemAtPosition(position);
		if(item!=null){
			String url=item.getUrl();
			AppUtils.startUrlActivity(getApplicationContext(), url);
		}

	}
}
