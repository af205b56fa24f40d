/*
 * Lists the user's saved items fetched from the server for the stored phone number, lets the user
 * switch an edit mode on and off, and opens a tapped item in the content page. onCreate binds the
 * views, then initData starts an AsyncTask. Its background step turns each CollectBean into a
 * SaveMessage appended to mSaveList, then messages the handler, which builds the adapter on the
 * main thread. The progress bar hides the main layout until the task ends. mSaveList is shared by
 * the task, the edit toggle and the item clicks.
 */
package cn.com.wo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.adapter.SaveMessageAdapter;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.DBHelper;
import cn.com.wo.domain.SaveMessage;
import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.http.GetCollect;
import cn.com.wo.http.domain.CollectBean;
import cn.com.wo.http.request.GetCollectRequest;
import cn.com.wo.http.respone.GetCollectRespone;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;

/**
 * 收藏页功能主类
 */
public class SaveActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	protected static final String TAG = "SaveActivity";
	ProgressBar mProgressBar;
	ListView mListView;
	/** 数据库操作帮助类 */
	private DBHelper mDbHelper;
	/** 表示当前点击的是编辑按钮可以删除项目 */
	boolean isEdit = false;
	/** 返回按钮 */
	private ImageView mGoBack;
	private RelativeLayout mGoBackLayout;
	RelativeLayout mMainLayout;
	private TextView mSaveEdit;
	private Dao<SaveMessage, Integer> saveMessageDao;
	/** 收藏内容的list */
	ArrayList<SaveMessage> mSaveList;
	String number;
	// 从服务器获取数据完成
	public static final int GET_SAVEMESSAGE_FROM_SERVER = 0x111;
	SaveMessageAdapter adapter;
	/**
	 * A Handler built without a Looper argument is bound to the thread that creates it, here the
	 * main thread during activity construction. That is why handleMessage may touch mListView and
	 * set the adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_SAVEMESSAGE_FROM_SERVER:
				adapter = new SaveMessageAdapter(getApplicationContext(),
						mSaveList, mListView, isEdit);
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	// 获得服务器数据
	private void getMessageFromServer() {
		// onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so
		// the network call stays off the UI thread.
		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPreExecute() {
				mProgressBar.setVisibility(View.VISIBLE);
				mMainLayout.setVisibility(View.GONE);
			}

			@Override
			protected String doInBackground(String... params) {
				GetCollect getCollect = new GetCollect();
				GetCollectRequest request = new GetCollectRequest(
						getApplicationContext(), number);
				GetCollectRespone respone = getCollect.getResponeObject(
						getApplicationContext(), request);
				// 返回的信息是否成功
				if (respone != null && respone.getResult()) {
					Log.i(TAG, "is true");
					// When the response is null or not successful, no message is sent and the list
					// keeps the null adapter set in initData.
					ArrayList<CollectBean> collectList = respone
							.getCollectBeans();
					for (int i = 0; i < collectList.size(); i++) {
						CollectBean collectBean = collectList.get(i);
						setBean(collectBean);
						Log.i(TAG, "collectBean.getAddDtTm():"
								+ collectBean.getAddDtTm() + "collectBean:"
								+ collectBean.getFvrId());
					}
					Message msg = Message.obtain();
					msg.what = GET_SAVEMESSAGE_FROM_SERVER;
					handler.sendMessage(msg);

				}
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				// This runs after doInBackground whether or not the fetch succeeded, so the
				// spinner is hidden and the layout shown in both cases.
				mProgressBar.setVisibility(View.GONE);
				mMainLayout.setVisibility(View.VISIBLE);
			}

		};
		task.execute();

	}

	// 获得服务器数据
	private void getcollect() {
		// Does the same fetch as getMessageFromServer on a plain thread. It only appends to
		// mSaveList and sends no handler message.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				GetCollect getCollect = new GetCollect();
				GetCollectRequest request = new GetCollectRequest(
						getApplicationContext(), number);
				GetCollectRespone respone = getCollect.getResponeObject(
						getApplicationContext(), request);
				// 返回的信息是否成功
				if (respone.getResult()) {
					Log.i(TAG, "is true");
					ArrayList<CollectBean> collectList = respone
							.getCollectBeans();
					for (int i = 0; i < collectList.size(); i++) {
						CollectBean collectBean = collectList.get(i);
						setBean(collectBean);
						Log.i(TAG, "collectBean.getAddDtTm():"
								+ collectBean.getAddDtTm() + "collectBean:"
								+ collectBean.getFvrId());
					}
				}

			}
		});
		thread.start();
	}

	private void initData() {
		// 用户的电话号码
		number = DataPreferences.getInstance(SaveActivity.this)
				.getPhoneNumber();
		// The list must exist before getMessageFromServer starts, because the background step
		// appends to it through setBean.
		mSaveList = new ArrayList<SaveMessage>();
		try {
			getMessageFromServer();
			// Looking up mListView after the task starts still works. The handler message can only
			// be handled once onCreate returns and frees the main thread, and by then the field is
			// set.
			mListView = (ListView) findViewById(R.id.list_view);
			// adapter is still null here, so the list starts empty until the handler replaces it.
			mListView.setAdapter(adapter);
			mListView.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mGoBack = (ImageView) findViewById(R.id.save_back);
		mGoBackLayout = (RelativeLayout) findViewById(R.id.save_back_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		mSaveEdit = (TextView) findViewById(R.id.save_edit);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_save_message);
		mSaveEdit.setOnClickListener(this);
		mGoBackLayout.setOnClickListener(this);
	}

	// 通过从服务器获取数据得到bean
	final void setBean(CollectBean collectBean) {
		// Copies one server record into a SaveMessage. The favourite id is stored through setIds,
		// and the result is appended to mSaveList in server order.
		SaveMessage bean = new SaveMessage();
		bean.setComeFrom(collectBean.getSrc());
		bean.setContent(collectBean.getBst());
		bean.setImageUrl(collectBean.getPicUrl());
		bean.setTime(collectBean.getAddDtTm());
		bean.setTitle(collectBean.getTtl());
		bean.setUrl(collectBean.getLnk());
		bean.setIds(collectBean.getFvrId());
		mSaveList.add(bean);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.save_edit:
			// The adapter is rebuilt with the state after the flip, and the button text is then
			// set to the label that leaves it.
			adapter = new SaveMessageAdapter(this, mSaveList, mListView, !isEdit);
			mListView.setAdapter(adapter);
			if (!isEdit) {
				isEdit = true;
				mSaveEdit.setText("完成");
			} else {
				isEdit = false;
				mSaveEdit.setText("编辑");
			}
			break;
		case R.id.save_back_layout:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_layout);
		initView();
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is used directly as an index into mSaveList, so rows are taken to
		// match the list one to one.
		SaveMessage bean = mSaveList.get(position);
		// Only the six display fields are copied, not the favourite id, before the object is
		// passed as the "toutiao_message" extra.
		ToutiaoMessage mToutiaoMessage = new ToutiaoMessage();
		/** 将点击的收藏信息封装到bean里面 */
		mToutiaoMessage.setComeFrom(bean.getComeFrom());
		mToutiaoMessage.setContent(bean.getContent());
		mToutiaoMessage.setImageUrl(bean.getImageUrl());
		mToutiaoMessage.setTime(bean.getTime());
		mToutiaoMessage.setTitle(bean.getTitle());
		mToutiaoMessage.setUrl(bean.getUrl());
		Intent intent = new Intent(this, FaXConentActivity.class);
		// 传递到内容展示页
		intent.putExtra("toutiao_message", mToutiaoMessage);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
