/*
 * Shows one news item in a web view and lets the user share it or add it to a server-side
 * collection. onCreate runs initView, which reads the ToutiaoMessage extra, builds lnkString
 * (adding phone, channel and token parameters only for the portal host), opens the local
 * SaveMessage DAO and may start a news or ad task request; checkIsSaved then compares the item's
 * URL with the stored SaveMessage rows. Network work runs on plain threads or through
 * ConnectManager callbacks, and results reach the screen through runOnUiThread toasts and message
 * 66666 to MineFragment. The static flags WoZFragment.isFromAction and VideoActivty.isVideo,
 * shared with other screens, choose the task type and the user agent.
 */
package cn.com.wo.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.base.WebViewActivity;
import cn.com.wo.constants.Constants;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.DBHelper;
import cn.com.wo.domain.SaveMessage;
import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.fragment.MineFragment;
import cn.com.wo.fragment.WoZFragment;
import cn.com.wo.http.AddCollect;
import cn.com.wo.http.DelCollect;
import cn.com.wo.http.domain.MessageItem;
import cn.com.wo.http.domain.taskBean;
import cn.com.wo.http.request.AddCollectRequest;
import cn.com.wo.http.request.DelCollectRequest;
import cn.com.wo.http.respone.AddCollectRespone;
import cn.com.wo.http.respone.DelCollectRespone;
import cn.com.wo.message.MessageHandlerList;
import cn.com.wo.net.ConnectManager;
import cn.com.wo.net.IConnectResultListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 发现新闻详情activity
 */

public class FaXConentActivity extends WebViewActivity implements
		View.OnClickListener {
	protected static final String TAG = "FaXConentActivity";
	private RelativeLayout comm_back;
	private TextView comm_title;
	private TextView comm_share;
	private TextView comm_save;
	private Dao<SaveMessage, Integer> saveMessageDao;
	/**
	 * Rebuilt from msg by every setBean call, so it always reflects the current item rather than a
	 * stored row.
	 */
	private SaveMessage saveMessage;
	private DBHelper mDbHelper;
	/**
	 * Set by checkIsSaved on a URL match and by the save click; it is not reset when the server
	 * rejects the add.
	 */
	private boolean isSaved = false;
	ToutiaoMessage msg;
	/**
	 * number is the stored phone number; lnkString starts as the item's URL and may gain query
	 * parameters in initView; title may be cut to 28 characters.
	 */
	String number, lnkString, title;
	/**
	 * Snapshot of all stored SaveMessage rows taken in checkIsSaved and reused by saveCancelNews
	 * without re-querying.
	 */
	private List<SaveMessage> list;

	/**
	 * 添加收藏
	 */
	private void addCollect() {
		// The collect request is blocking network I/O, so it runs on its own thread; toasts are
		// posted back with runOnUiThread because they must be shown from the UI thread.
		new Thread() {
			@Override
			public void run() {
				AddCollectRequest request = new AddCollectRequest(
						getApplicationContext(), number, title,
						msg.getContent(), msg.getComeFrom(),
						msg.getImageUrl(), msg.getUrl(), WoZFragment.fileType);
				AddCollectRespone respone = new AddCollect().getResponeObject(
						getApplicationContext(), request);
				// A null response shows nothing to the user; only the success message or the
				// server's error list produces toasts.
				if (respone != null) {
					Log.i(TAG, "is true");
					if (respone.getResult()) {
						// Copied into a final local so the anonymous Runnable can capture it.
						final String resultMsg = respone.getMsg();
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										resultMsg, Toast.LENGTH_LONG).show();
								Log.i(TAG, resultMsg + " is true");
							}
						});
					} else {
						// Each error message from a failed add gets its own Toast, shown in
						// order.
						List<MessageItem> errMsgs = respone.getErrMsg();
						for (int i = 0; errMsgs != null && i < errMsgs.size(); i++) {
							final String m_msgTxt = errMsgs.get(i).getM_msgTxt();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(),
											m_msgTxt, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				}
			}
		}.start();
	}

	/**
	 * 数据库查询该新闻是否已保存过
	 */
	private void checkIsSaved() {
		// saveMessage must be rebuilt first, since the loop compares against its URL.
		setBean();
		try {
			list = saveMessageDao.queryForAll();
			// With no stored rows the loop is skipped and isSaved keeps its previous value.
			if (list != null && list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					// The break keeps isSaved true once any row matches; later rows cannot
					// overwrite it.
					if (list.get(i).getUrl().equals(saveMessage.getUrl())) {
						isSaved = true;
						break;
					} else {
						isSaved = false;
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除收藏
	 */
	private void delCollect() {
		new Thread() {
			@Override
			public void run() {
				// Only the phone number and a fixed "1" are sent; nothing identifies this item in
				// the request.
				DelCollectRequest request = new DelCollectRequest(
						getApplicationContext(), number, "1");
				DelCollectRespone respone = new DelCollect().getResponeObject(
						getApplicationContext(), request);
				if (respone.getResult()) {
					Log.i(TAG, "is true");
				}
			}
		}.start();
	}

	private void getTasdAD(String phoneNumber) {
		ConnectManager.getInstance().getTaskAD(phoneNumber,
				new IConnectResultListener() {

					@Override
					public void onResultData(HashMap<String, Object> mOutputData) {
						String resCode = (String) mOutputData.get("resCode");
						taskBean bean = (taskBean) mOutputData
								.get("TaskParse");
						// The whole result is ignored when the response carries no parsed bean.
						if (bean != null) {
							// The next allowed request time is stored only when both the response
							// code and the bean result are "1"; MineFragment is notified whenever
							// a bean is present, success or not.
							if ("1".equals(resCode)
									&& "1".equals(bean.getResult())) {
								DataPreferences.getInstance(
										getApplicationContext()).setAD_TIME(
										bean.getNext_req_time());
							}
							MessageHandlerList.sendMessage(MineFragment.class,
									66666);
							Log.i(TAG, "resCode" + resCode);
							Log.i(TAG, "ShareTask" + bean.getNext_req_time()
									+ "getPoint" + bean.getPoint()
									+ "getRemain_times" + bean.getRemain_times()
									+ "getResult" + bean.getResult());
						}
					}
				});
	}

	private void getTasdnews(String phoneNumber, String url) {
		ConnectManager.getInstance().getTaskNews(phoneNumber, url,
				new IConnectResultListener() {

					@Override
					public void onResultData(HashMap<String, Object> mOutputData) {
						String resCode = (String) mOutputData.get("resCode");
						taskBean bean = (taskBean) mOutputData
								.get("TaskParse");
						if (bean != null) {
							// Unlike the ad task, MineFragment is notified only on success here.
							if ("1".equals(resCode)
									&& "1".equals(bean.getResult())) {
								DataPreferences.getInstance(
										getApplicationContext()).setNEWS_TIME(
										bean.getNext_req_time());
								MessageHandlerList.sendMessage(MineFragment.class,
										66666);
							} else {
								Log.i(TAG, "resCode" + resCode);
							}
							Log.i(TAG, "newsTAsk" + bean.getNext_req_time()
									+ "getPoint" + bean.getPoint()
									+ "getRemain_times" + bean.getRemain_times()
									+ "getResult" + bean.getResult());
							Log.i(TAG, "resCode" + resCode);
						}
					}
				});
	}

	/**
	 * 请求分享任务接口
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param url
	 *            分享的连接
	 * @param apName
	 *            分享的平台
	 */
	final void getTasdshare(String phoneNumber, String url, String apName) {

		ConnectManager.getInstance().getTaskShare(phoneNumber, url, apName,
				new IConnectResultListener() {

					@Override
					public void onResultData(HashMap<String, Object> mOutputData) {
						String resCode = (String) mOutputData.get("resCode");
						taskBean bean = (taskBean) mOutputData
								.get("TaskParse");
						Log.i(TAG, "resCode" + resCode);
						if (bean != null) {
							Log.i(TAG, "sharetask" + bean.getNext_req_time()
									+ "getPoint" + bean.getPoint()
									+ "getRemain_times" + bean.getRemain_times()
									+ "getResult" + bean.getResult());
						}
						// Sent even when the bean is null or the request failed, so MineFragment
						// refreshes after every share result.
						MessageHandlerList.sendMessage(MineFragment.class,
								66666);
					}
				});
	}

	/**
	 * 初始化控件和数据
	 */
	private void initView() {
		comm_back = (RelativeLayout) findViewById(R.id.comm_back);
		comm_title = (TextView) findViewById(R.id.comm_title);
		comm_share = (TextView) findViewById(R.id.comm_share);
		comm_save = (TextView) findViewById(R.id.comm_save);
		comm_back.setOnClickListener(this);
		comm_share.setOnClickListener(this);

		msg = (ToutiaoMessage) getIntent().getSerializableExtra(
				"toutiao_message");
		if (msg != null) {
			title = msg.getTitle();
			// Titles of 30 or more characters are cut to their first 28: a 30-character title
			// becomes 28, while a 29-character one is kept whole.
			if (title.length() >= 30) {
				title = title.substring(0, 28);
			}
			lnkString = msg.getUrl();
		}
		// For exactly these two titles the header text is set and the share button is hidden;
		// other titles leave the header as laid out.
		if (("音乐").equals(title) || ("旅游").equals(title)) {
			comm_title.setText(title);
			comm_share.setVisibility(View.INVISIBLE);
		}
		number = DataPreferences.getInstance(this).getPhoneNumber();
		String token = DataPreferences.getInstance(getApplicationContext())
				.getToken();
		String chanString = Constants.chanString;
		// Parameters are added only with a stored phone number and a portal host, so other sites
		// never receive the phone number or token.
		if (!TextUtils.isEmpty(number) && lnkString != null
				&& isPortalHost(lnkString)) {
			// A link that already has a query string gets "&tel=…", one without gets "?tel=…";
			// both forms put the token last, after "&tkn=".
			if (lnkString.contains("?")) {
				lnkString = lnkString + "&tel=" + number + "&sprdMd5="
						+ chanString + "&tkn=" + token;
			} else {
				lnkString = lnkString + "?tel=" + number + "&sprdMd5="
						+ chanString + "&tkn=" + token;
			}
		}
		// The DAO may stay null if getSaveMessageDao throws; the exception is only printed.
		mDbHelper = DBHelper.getInstance(this);
		try {
			saveMessageDao = mDbHelper.getSaveMessageDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The static flag picks the branch: items not opened through that path can be collected
		// and count toward the news task, the others hide the save button and count toward the ad
		// task.
		if (!WoZFragment.isFromAction) {
			comm_save.setOnClickListener(this);
			// The stored NEWS_TIME is the next allowed request time saved after a successful news
			// task, so later visits skip the request until that time has passed.
			if (!TextUtils.isEmpty(DataPreferences.getInstance(
					getApplicationContext()).getPhoneNumber())
					&& System.currentTimeMillis() > DataPreferences
							.getInstance(getApplicationContext()).getNEWS_TIME()) {
				Log.i(TAG, "System.currentTimeMillis():"
						+ System.currentTimeMillis()
						+ ";DataPreferences.getInstance(getApplicationContext()).getNEWS_TIME():"
						+ DataPreferences.getInstance(getApplicationContext())
								.getNEWS_TIME());
				Log.i(TAG, "当前时间大于保存时间");
				getTasdnews(DataPreferences.getInstance(
						getApplicationContext()).getPhoneNumber(),
						lnkString);
			}
		} else {
			comm_save.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(DataPreferences.getInstance(
					getApplicationContext()).getPhoneNumber())
					&& System.currentTimeMillis() > DataPreferences
							.getInstance(getApplicationContext()).getAD_TIME()) {
				Log.i(TAG, "System.currentTimeMillis():"
						+ System.currentTimeMillis()
						+ ";DataPreferences.getInstance(getApplicationContext()).getAD_TIME():"
						+ DataPreferences.getInstance(getApplicationContext())
								.getAD_TIME());
				Log.i(TAG, "当前时间大于保存时间");
				getTasdAD(DataPreferences.getInstance(
						getApplicationContext()).getPhoneNumber());

			}

		}

		// Called last, once lnkString has its final value.
		initFatherWidget();
	}

	private static boolean isPortalHost(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		// The host is lowercased with a fixed locale before the check; only the exact portal
		// domain or a host ending in "." plus that domain passes, so a host that merely ends in
		// the same letters without the dot fails.
		return host.equals("w2ol.wo.cn") || host.endsWith(".w2ol.wo.cn");
	}

	/**
	 * 数据库删除已收藏新闻
	 */
	private void saveCancelNews() {
		try {
			if (saveMessage != null && list != null && list.size() != 0) {
				for (int i = 0; i < list.size(); i++) {
					// Every row with the same URL is deleted, so duplicates are removed too.
					if (list.get(i).getUrl().equals(saveMessage.getUrl())) {
						saveMessageDao.delete(list.get(i));
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据库保存新闻
	 */
	private void saveNews() {
		try {
			setBean();
			// setBean runs first so the stored row copies the current msg.
			saveMessageDao.createIfNotExists(saveMessage);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 实例化saveMessageBean
	 */
	private void setBean() {
		saveMessage = new SaveMessage();
		if (msg != null) {
			saveMessage.setContent(msg.getContent());
			saveMessage.setImageUrl(msg.getImageUrl());
			saveMessage.setTitle(msg.getTitle());
			saveMessage.setTime(msg.getTime());
			saveMessage.setUrl(msg.getUrl());
			saveMessage.setComeFrom(msg.getComeFrom());
		}
	}

	/**
	 * 启动分享界面
	 */
	private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 分享标题
		oks.setTitle(getString(R.string.share));
		// 标题链接
		String shareUrl = msg != null ? msg.getUrl() : lnkString;
		oks.setTitleUrl(shareUrl);
		// 分享文本
		oks.setText("沃门户" + "/" + title);
		oks.setImagePath(Constants.WO_PATH + "womenhu.jpg");
		// 分享链接
		String url = shareUrl;
		oks.setUrl(url);
		// 分享评论
		oks.setComment("沃门户" + "/" + title);
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Log.i(TAG, "分享失败");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				Log.i(TAG, "分享成功");
				Log.i(TAG, "分享成功id" + platform.getId() + "name" + platform.getName());
				// After a completed share the task request is sent with lnkString and the platform
				// id, and only when a phone number is stored.
				if (!TextUtils.isEmpty(DataPreferences.getInstance(
						getApplicationContext()).getPhoneNumber()))
					getTasdshare(DataPreferences.getInstance(
							getApplicationContext()).getPhoneNumber(),
							lnkString, platform.getId() + "");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Log.i(TAG, "分享取消");
			}
		});
		// 启动分享界面
		oks.show(FaXConentActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comm_back:
			this.finish();
			break;
		case R.id.comm_share:
			Toast.makeText(getApplicationContext(), "分享", Toast.LENGTH_SHORT)
					.show();
			showShare();
			break;
		case R.id.comm_save:
			// Either a phone number or a token is enough; the label and isSaved change at once,
			// before the server answers.
			if (!TextUtils
					.isEmpty(DataPreferences.getInstance(this).getPhoneNumber())
					|| !TextUtils.isEmpty(DataPreferences.getInstance(
							getApplicationContext()).getToken())) {
				addCollect();
				comm_save.setText("已收藏");
				isSaved = true;
			} else {
				Toast.makeText(getApplicationContext(), "请先登录",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm);
		// initView must run first: it sets msg and saveMessageDao, which checkIsSaved uses.
		initView();
		checkIsSaved();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the shared flag on pause means the modified user agent is applied only while it
		// is set again by another screen.
		VideoActivty.isVideo = false;
	}

	@Override
	public void webViewShow() {
		// When the shared video flag is set, "; unicomwo" is appended to the web view's current
		// user agent before loading.
		if (VideoActivty.isVideo) {
			String userAgentString = mWebView.getSettings()
					.getUserAgentString();
			Log.i("wangye", "userAgentString:" + userAgentString);
			mWebView.getSettings().setUserAgentString(
					userAgentString + "; unicomwo");

		}
		Log.i("wangye", "userAgentString:"
				+ mWebView.getSettings().getUserAgentString());
		mWebView.loadUrl(lnkString);
		// the login token is appended last, keep it out of the log
		Log.i("wangye", "webUrl:" + (lnkString != null && lnkString.contains("&tkn=")
				? lnkString.substring(0, lnkString.indexOf("&tkn=")) : lnkString));
	}
}
