/*
 * Shows the signed-in user's page: phone number, avatar, point total, free yunpan space, unread
 * mail, sign state, and entries that open other screens. Each loader starts its own thread, makes
 * one HTTP call and sends handler a Message whose what code picks the branch that updates views.
 * loadAvatar instead posts straight to the activity's UI thread. Loads start from onCreateView
 * when AppConfig.isLoggedIn is set, from pull-to-refresh, from the login broadcast, and, for the
 * avatar, from EventBus code 2. The receiver and EventBus subscription live from onCreate to
 * onDestroy.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.mine.About;
import cn.com.wo.activity.MyMessageActivity;
import cn.com.wo.activity.MyPointActivity;
import cn.com.wo.activity.QuestionAndFeedBackActivity;
import cn.com.wo.activity.SettingActivity;
import cn.com.wo.activity.UserInfoActivity;
import cn.com.wo.activity.UserLoginActivity;
import cn.com.wo.config.AppConfig;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.ImageLoader;
import cn.com.wo.util.LogUtils2;
import cn.com.wo.http.MailLoginHttp;
import cn.com.wo.http.PointQueryHttp;
import cn.com.wo.http.ServiceInfoHttp;
import cn.com.wo.http.SignHttp;
import cn.com.wo.http.SignQueryHttp;
import cn.com.wo.http.SsoInfoHttp;
import cn.com.wo.http.SsoStatusHttp;
import cn.com.wo.http.StorageInfoHttp;
import cn.com.wo.http.params.BaseOnlyParams;
import cn.com.wo.http.params.PhoneNumParams;
import cn.com.wo.http.params.PhoneTokenAltParams;
import cn.com.wo.http.params.PhoneTokenParams;
import cn.com.wo.http.params.TokenLoginParams;
import cn.com.wo.http.params.TokenPhoneParams;
import cn.com.wo.http.params.TokenSimpleParams;
import cn.com.wo.http.params.TokenValueParams;
import cn.com.wo.http.domain.SignInfo;
import cn.com.wo.http.domain.TypedValue2;
import cn.com.wo.http.response.CountResponse;
import cn.com.wo.http.response.InboxResponse;
import cn.com.wo.http.response.PointResponse;
import cn.com.wo.http.response.PointTotalResponse;
import cn.com.wo.http.response.SignResponse;
import cn.com.wo.http.response.StorageResponse;
import cn.com.wo.http.response.UnreadMailResponse;
import cn.com.wo.http.response.UserInfoResponse;

import com.soldabex.safe.GuardManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener itself; onClick dispatches on view id for every entry wired up in
 * initViews.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	// ---------------控件-------------------------------
	private RelativeLayout settingLayout;
	private RelativeLayout jifenLayout;
	private RelativeLayout jiatingLayout;

	private RelativeLayout messageLayout;
	private RelativeLayout orderLayout;
	private RelativeLayout mailLayout;
	private RelativeLayout yunpanLayout;
	private RelativeLayout usLayout;
	private RelativeLayout fankuiLayout;
	private TextView phoneNumberText;
	private TextView signText;
	private TextView mailCountText;
	private TextView yunpanCountText;
	private Button signButton;
	private ImageView userPhoto;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Reused by several click branches; each assignment replaces the previous intent before it is
	 * started.
	 */
	private Intent intent;
	/**
	 * Replaced with a new dialog on every successful sign.
	 */
	private Dialog signDialog;

	/**
	 * Set only by a successful storage load; until then it is null and the yunpan click refuses to
	 * open it.
	 */
	private String yunpanUrl;

	/**
	 * ThreadMode.MAIN makes EventBus deliver this on the main thread, so it may touch views; code
	 * 2 reloads the avatar, and code 1 or any other code does nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TypedValue2 type) {
		final int code = type.getCode();
		LogUtils2.logInfo("Messer", "onEventMainThread");
		switch (code) {
		case 1:
			break;
		case 2:
			LogUtils2.logInfo("Messer", "code2");
			loadAvatar();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the whole fragment lifetime and paired with unregisterReceiver in
		// onDestroy; the receiver writes to views, so it relies on onCreateView having already
		// run.
		AppUtils.registerActionReceiver(getActivity(), loginReceiver);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(loginReceiver);
		EventBus.getDefault().unregister(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with no parent, so the XML root's layout params are not applied against a
		// container.
		View view = inflater.inflate(R.layout.layout_mine, null);
		initViews(view);
		// Must follow initViews because it writes to the text view that initViews assigns.
		updateUserInfo();
		return view;
	}

	private void updateUserInfo() {
		// When logged out nothing is loaded and the views keep their layout defaults.
		if (AppConfig.isLoggedIn) {
			// Reads number and token through AppUtils, while refresh and the login broadcast read
			// them from PreferenceStore.
			String number = AppUtils.getUserId(getActivity());
			String token = AppUtils.getToken(getActivity());
			phoneNumberText.setText(number);
			loadAvatar();
			loadPoints(token);
			loadStorageInfo(number, token);
			loadMailCount(token);
			// The message count is loaded only on this path; refresh and the login broadcast skip
			// it.
			loadMessageCount();
			loadSignInfo();

		}
	}

	private void initViews(View view) {
		settingLayout = (RelativeLayout) view.findViewById(R.id.setting_layout);
		jifenLayout = (RelativeLayout) view.findViewById(R.id.mine_jifen_layout);
		jiatingLayout = (RelativeLayout) view.findViewById(R.id.mine_jiating_layout);

		messageLayout = (RelativeLayout) view.findViewById(R.id.jidi_message_layout);
		orderLayout = (RelativeLayout) view.findViewById(R.id.jidi_order_layout);
		mailLayout = (RelativeLayout) view.findViewById(R.id.jidi_mail_layout);
		yunpanLayout = (RelativeLayout) view.findViewById(R.id.yunpan_layout);
		usLayout = (RelativeLayout) view.findViewById(R.id.jidi_us_layout);
		fankuiLayout = (RelativeLayout) view.findViewById(R.id.jidi_fankui_layout);
		phoneNumberText = (TextView) view.findViewById(R.id.tv_phone_number);
		signText = (TextView) view.findViewById(R.id.my_sign);

		userPhoto = (ImageView) view.findViewById(R.id.user_photo);
		mailCountText = (TextView) view.findViewById(R.id.youxiangweidugeshu);
		yunpanCountText = (TextView) view.findViewById(R.id.yunpanweidugeshu);
		signButton = (Button) view.findViewById(R.id.qiandao_layout);

		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_wode);

		settingLayout.setOnClickListener(this);
		jifenLayout.setOnClickListener(this);
		jiatingLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		mailLayout.setOnClickListener(this);
		yunpanLayout.setOnClickListener(this);
		usLayout.setOnClickListener(this);
		fankuiLayout.setOnClickListener(this);

		signButton.setOnClickListener(this);
		userPhoto.setOnClickListener(this);
		// Every loader result branch in handler except MESSAGE_COUNT_FAILURE clears the refreshing
		// state, so the spinner stops when the first result arrives, not the last.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Login is checked at refresh time, so a refresh after logout only stops the
				// spinner.
				if (AppConfig.isLoggedIn) {
					String number = PreferenceStore.getInstance(getActivity()).getPhoneNumber();
					String token = PreferenceStore.getInstance(getActivity()).getToken();
					phoneNumberText.setText(number);
					loadMailCount(token);
					loadStorageInfo(number, token);
					loadPoints(token);
					loadAvatar();
					loadSignInfo();
				} else {
					// Nothing is loaded on this path, so the spinner has to be stopped here
					// directly.
					swipeRefreshLayout.setRefreshing(false);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Most entries check AppConfig.isLoggedIn and otherwise show a toast and open the login
		// screen; settings, about and feedback open without that check.
		switch (v.getId()) {
		case R.id.setting_layout:
			intent = new Intent(getActivity(), SettingActivity.class);
			// Settings is the only entry started with FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			break;

		case R.id.mine_jifen_layout:
			if (AppConfig.isLoggedIn) {
				MobclickAgent.onEvent(getActivity(), "wodejifen");
				intent = new Intent(getActivity(), MyPointActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();
			}

			break;

		case R.id.mine_jiating_layout:
			if (AppConfig.isLoggedIn) {
				MobclickAgent.onEvent(getActivity(), "jiatingchengyuan");
				// The family page is opened through GuardManager rather than by an Intent from
				// this class.
				GuardManager.get().getHeartConnect().startFamilyRelatedPersonPage(getActivity());
			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();
			}
			break;

		case R.id.jidi_message_layout:
			if (AppConfig.isLoggedIn) {
				MobclickAgent.onEvent(getActivity(), "wodexiaoxi");
				startActivity(new Intent(getActivity(), MyMessageActivity.class));
			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();
			}
			break;

		case R.id.jidi_order_layout:
			if (AppConfig.isLoggedIn) {

			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();
			}

			break;

		case R.id.jidi_mail_layout:
			if (AppConfig.isLoggedIn) {
				MobclickAgent.onEvent(getActivity(), "youxiang");
				final String userId = AppUtils.getUserId(getActivity());
				final String token = AppUtils.getToken(getActivity());
				// Only fetches the link; the page is opened later by handler on
				// LOAD_MAIL_LINK_SUCCESS, or a toast is shown on failure.
				loadMailLink(token, userId);

			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();

			}
			break;

		case R.id.yunpan_layout:
			if (AppConfig.isLoggedIn) {
				// yunpanUrl comes from the storage load, so a click before that load succeeds
				// lands here.
				if (TextUtils.isEmpty(yunpanUrl)) {
					Toast.makeText(getActivity(), "哎呀地址丢失了,请刷新再试吧", Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(getActivity(), "yunpan");
					AppUtils.startUrlActivity(getActivity(), yunpanUrl);
				}
			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();

			}
			break;

		case R.id.jidi_us_layout:
			MobclickAgent.onEvent(getActivity(), "guanyu");
			intent = new Intent(getActivity(), About.class);
			startActivity(intent);
			break;
		case R.id.jidi_fankui_layout:
			MobclickAgent.onEvent(getActivity(), "bangzhufankui");
			intent = new Intent(getActivity(), QuestionAndFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.qiandao_layout:
			// Counted before the login check, so logged-out taps are reported too.
			MobclickAgent.onEvent(getActivity(), "qiandao");
			if (AppConfig.isLoggedIn) {
				doSign();
			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();

			}

			break;
		case R.id.user_photo:
			// As with sign, the event is counted whether or not the user is logged in.
			MobclickAgent.onEvent(getActivity(), "touxiang");
			if (AppConfig.isLoggedIn) {
				intent = new Intent(getActivity(), UserInfoActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "请先登录吧", Toast.LENGTH_SHORT).show();
				gotoLogin();

			}

			break;
		default:
			break;
		}
	}

	private void gotoLogin() {
		startActivity(new Intent(getActivity(), UserLoginActivity.class));
	}

	private void loadAvatar() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				SsoInfoHttp ssoInfo = new SsoInfoHttp();
				// Checked on the worker thread because the fragment may be detached by the time it
				// runs, and getActivity then returns null.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// The phone number is read from PreferenceStore on this worker thread, not on the
				// caller's.
				UserInfoResponse infoResponse = ssoInfo.getSsoInfo(activity,
						new PhoneNumParams(activity,
								PreferenceStore.getInstance(activity)
										.getPhoneNumber()));
				if (infoResponse != null && infoResponse.isValid()) {
					final String photoUrl = infoResponse.getPicturePath();
					// Posted through the activity rather than handler; an empty or missing photo
					// URL leaves the current image in place.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (!TextUtils.isEmpty(photoUrl)) {
								ImageLoader.displayDefaultImage(photoUrl, userPhoto);
							}
						}
					});
				}
			}
		}).start();

	}

	private void doSign() {
		// The token is read on the caller's thread before the request thread starts.
		final String token = PreferenceStore.getInstance(getActivity()).getToken();
		new Thread(new Runnable() {

			@Override
			public void run() {
				SignHttp signHttp = new SignHttp();
				PointResponse response = signHttp.sign(getActivity(),
						new TokenSimpleParams(getActivity(), token));
				// A null response and an invalid one both send SIGN_POINTS_FAILURE, so handler
				// takes the same path for both.
				if (response != null) {
					if (response.isValid()) {
						String point = response.getPoint();
						Message msg = new Message();
						// The earned points travel as a String in msg.obj, and handler casts them
						// back to String.
						msg.obj = point;
						msg.what = SIGN_POINTS_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = SIGN_POINTS_FAILURE;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = SIGN_POINTS_FAILURE;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void loadPoints(final String token) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				PointQueryHttp pointQueryHttp = new PointQueryHttp();
				// Success carries only the total string; both a null and an invalid response
				// become LOAD_POINTS_FAILURE.
				PointTotalResponse pointTotalResponse = pointQueryHttp.queryPoints(getActivity(),
						new TokenValueParams(getActivity(), token));
				if (pointTotalResponse != null) {
					if (pointTotalResponse.isValid()) {
						String pointTotal = pointTotalResponse.getTotal();
						Message msg = new Message();
						msg.obj = pointTotal;
						msg.what = LOAD_POINTS_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = LOAD_POINTS_FAILURE;
						handler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = LOAD_POINTS_FAILURE;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	private void loadStorageInfo(final String number, final String token) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				StorageInfoHttp storageInfoHttp = new StorageInfoHttp();

				// On success the whole response goes into msg.obj because handler needs both the
				// free space and the URL from it.
				StorageResponse storageResponse = storageInfoHttp.fetchStorageInfo(getActivity(),
						new PhoneTokenParams(MineFragment.this.getActivity(), number, token));
				if (storageResponse != null) {
					if (storageResponse.isValid()) {
						Message msg = new Message();
						msg.obj = storageResponse;
						msg.what = LOAD_STORAGE_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = LOAD_STORAGE_FAILURE;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = LOAD_STORAGE_FAILURE;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SIGN_POINTS_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				// The detach check comes after the spinner is stopped, so the spinner still stops
				// when the activity is gone.
				if (getActivity() == null) {
					break;
				}
				String point = (String) msg.obj;
				showSignDialog(point);
				// Reloads the total so the point text includes what the sign just added.
				loadPoints(PreferenceStore.getInstance(MineFragment.this.getActivity()).getToken());
				signButton.setText("已签到");

				break;
			case SIGN_POINTS_FAILURE:
				swipeRefreshLayout.setRefreshing(false);
				Toast.makeText(getActivity(), "您今天已经签到过了", Toast.LENGTH_SHORT).show();
				signButton.setText("已签到");
				break;
			case LOAD_POINTS_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				String pointTotal = (String) msg.obj;
				// The total is wrapped in a font tag and parsed as HTML so only the number is
				// coloured; e.g. total "120" renders 120 in #F7B33E between the two fixed phrases.
				Spanned sn = Html.fromHtml("您拥有" + "<font color=#F7B33E>" + pointTotal + "</font>" + "积分");
				signText.setText(sn);
				break;
			case LOAD_POINTS_FAILURE:
				swipeRefreshLayout.setRefreshing(false);
				signText.setText("暂无积分信息");
				break;
			case LOAD_STORAGE_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				StorageResponse info = (StorageResponse) msg.obj;
				String freeSpace = info.getFreeSpace();
				// Refreshed on every successful storage load and read later by the yunpan click.
				yunpanUrl = info.getUrl();
				// Three integer divisions by 1024 truncate; e.g. "5368709120" gives 5, and any
				// value below 1073741824 gives 0.
				long freeSpaceLong = Long.parseLong(freeSpace);
				long m = freeSpaceLong / 1024 / 1024 / 1024;
				yunpanCountText.setText("" + m);
				break;
			case LOAD_STORAGE_FAILURE:
				swipeRefreshLayout.setRefreshing(false);
				break;
			case LOAD_MAIL_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				UnreadMailResponse mailResponse = (UnreadMailResponse) msg.obj;
				// The count is read from the response again here; the copy taken on the worker
				// thread is not sent.
				mailCountText.setText(mailResponse.getUnreadCount());
				Log.i("mailcont", "" + "mailCont" + mailResponse);
				break;
			case LOAD_MAIL_FAILURE:
				swipeRefreshLayout.setRefreshing(false);
				Log.i("mailcont", "" + "file");
				break;
			case LOAD_MAIL_LINK_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				String linkUrl = (String) msg.obj;
				// Opens the link fetched by loadMailLink in the app's URL activity.
				AppUtils.startUrlActivity(getActivity(), linkUrl);
				break;
			case LOAD_MAIL_LINK_FAILURE:
				swipeRefreshLayout.setRefreshing(false);
				Toast.makeText(getActivity(), "邮箱链接获取失败", Toast.LENGTH_SHORT).show();
				break;
			case LOAD_YUNPAN_LINK_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				String linkUrl2 = (String) msg.obj;
				AppUtils.startUrlActivity(getActivity(), linkUrl2);
				break;
			case LOAD_YUNPAN_LINK_FAILURE:
				swipeRefreshLayout.setRefreshing(false);
				break;

			// The count is only logged; no view shows it.
			case MESSAGE_COUNT_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				String countString = (String) msg.obj;
				LogUtils2.logInfo("Messer", "messageCount: " + countString);
				break;
			// Unlike the other failure branches, this one leaves the refresh spinner as it is.
			case MESSAGE_COUNT_FAILURE:
				LogUtils2.logInfo("Messer", "MESSAGE_COUNT_FAILE");
				break;
			case SIGN_INFO_SUCCESS:
				swipeRefreshLayout.setRefreshing(false);
				SignInfo info2 = (SignInfo) msg.obj;
				String isSign = info2.getSignStatus();

				// The literal is on the left, so a null status falls through to the last branch;
				// only "0" gives the +1 label, and "1" and every other value end with the same
				// label as a failed sign, the others adding a toast.
				if ("0".equals(isSign)) {
					signButton.setText("签到+1");
				} else if ("1".equals(isSign)) {
					signButton.setText("已签到");
				} else {
					Toast.makeText(getActivity(), "暂无签到信息", Toast.LENGTH_SHORT).show();
					signButton.setText("已签到");
				}

				break;
			case SIGN_INFO_FAILURE:
				swipeRefreshLayout.setRefreshing(false);
				break;
			default:
				break;
			}
		};
	};

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// quiceAction puts the user views back to logged-out placeholders and the default
			// avatar; no request is made.
			if (action.equals(AppConfig.quiceAction)) {

				phoneNumberText.setText("" + "请先登录");
				signText.setText("");
				ImageLoader.displayImage(R.drawable.default_hand, userPhoto);
				mailCountText.setText("--");
				yunpanCountText.setText("--");
				signButton.setText("请登录");
			} else if (action.equals(AppConfig.loginAction)) {
				String number = PreferenceStore.getInstance(getActivity()).getPhoneNumber();
				String token = PreferenceStore.getInstance(getActivity()).getToken();
				phoneNumberText.setText(number);
				loadMailCount(token);
				loadStorageInfo(number, token);
				loadPoints(token);
				loadAvatar();
				loadSignInfo();
			}
		}
	};

	/**
	 * Message what codes shared by the worker threads and handler; only their distinctness
	 * matters, and each pair is the success and failure result of one request.
	 */
	private static final int LOAD_STORAGE_SUCCESS = 197;
	private static final int LOAD_STORAGE_FAILURE = 198;
	private static final int SIGN_POINTS_SUCCESS = 80;
	private static final int SIGN_POINTS_FAILURE = 81;
	private static final int LOAD_POINTS_SUCCESS = 82;
	private static final int LOAD_POINTS_FAILURE = 83;
	private static final int LOAD_MAIL_SUCCESS = 5545;
	private static final int LOAD_MAIL_FAILURE = 4445;
	private static final int LOAD_MAIL_LINK_SUCCESS = 5555;
	private static final int LOAD_MAIL_LINK_FAILURE = 4444;
	private static final int LOAD_YUNPAN_LINK_SUCCESS = 99;
	private static final int LOAD_YUNPAN_LINK_FAILURE = 98;
	private static final int MESSAGE_COUNT_SUCCESS = 301;
	private static final int MESSAGE_COUNT_FAILURE = 302;
	private static final int SIGN_INFO_SUCCESS = 303;
	private static final int SIGN_INFO_FAILURE = 304;

	private void loadMailCount(final String token) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceInfoHttp serviceinfo = new ServiceInfoHttp();
				UnreadMailResponse mailResponse = serviceinfo.getServiceInfo(getActivity(),
						new TokenLoginParams(MineFragment.this.getActivity(), token));
				// On success the whole UnreadMailResponse is sent; both a null and an invalid
				// response become LOAD_MAIL_FAILURE.
				if (mailResponse != null) {
					if (mailResponse.isValid()) {
						String count = mailResponse.getUnreadCount();
						Message msg = new Message();
						msg.obj = mailResponse;
						msg.what = LOAD_MAIL_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = LOAD_MAIL_FAILURE;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = LOAD_MAIL_FAILURE;
					handler.sendMessage(msg);
				}

			}
		}).start();
	}

	/**
	 * The second argument is the user id from AppUtils.getUserId; it is passed to TokenPhoneParams
	 * after the token.
	 */
	private void loadMailLink(final String token, final String number) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MailLoginHttp mailLoginHttp = new MailLoginHttp();
				InboxResponse loginInfo = mailLoginHttp.loginMail(getActivity(),
						new TokenPhoneParams(MineFragment.this.getActivity(), token, number));
				if (loginInfo != null) {
					if (loginInfo.isValid()) {
						// The URL is taken from the response's inbox and opened by handler through
						// AppUtils.startUrlActivity.
						String linkUrl = loginInfo.getInbox().getUrl();
						Message msg = new Message();
						msg.obj = linkUrl;
						msg.what = LOAD_MAIL_LINK_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = LOAD_MAIL_LINK_FAILURE;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = LOAD_MAIL_LINK_FAILURE;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	public void showSignDialog(String string) {
		// A new dialog is built on every call from the pdDialog style and dialog_layout, with the
		// earned points shown in blue.
		signDialog = new Dialog(getActivity(), R.style.pdDialog);
		// requestWindowFeature has to come before setContentView, since the platform rejects
		// feature requests once content is set.
		signDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		signDialog.setContentView(R.layout.dialog_layout);
		Window window = signDialog.getWindow();
		// The window attributes make the dialog span the screen width, wrap its content height and
		// sit centred.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		TextView signNumbers = (TextView) signDialog.findViewById(R.id.sign_numbers);
		Spanned spanned = Html.fromHtml("获得积分" + "<font color=#0184FF>" + string + "</font>" + "个");
		signNumbers.setText(spanned);
		// Touching outside the dialog dismisses it.
		signDialog.setCanceledOnTouchOutside(true);
		signDialog.show();
	}

	private void loadMessageCount() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				SsoStatusHttp statusHttp = new SsoStatusHttp();
				// Sends only the base parameters, with no token or number; the count is handled at
				// MESSAGE_COUNT_SUCCESS.
				CountResponse countResponse = statusHttp.getSsoStatus(getActivity(),
						new BaseOnlyParams(MineFragment.this.getActivity()));
				if (countResponse != null) {
					if (countResponse.isValid()) {
						String countString = countResponse.getCount();
						Message msg = new Message();
						msg.obj = countString;
						msg.what = MESSAGE_COUNT_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = MESSAGE_COUNT_FAILURE;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = MESSAGE_COUNT_FAILURE;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void loadSignInfo() {
		// Token and number are read on the caller's thread before the request thread starts.
		final String token = PreferenceStore.getInstance(getActivity()).getToken();
		final String number = PreferenceStore.getInstance(getActivity()).getPhoneNumber();

		new Thread(new Runnable() {

			@Override
			public void run() {
				SignQueryHttp signQueryHttp = new SignQueryHttp();
				SignResponse signResponse = signQueryHttp.querySign(getActivity(),
						new PhoneTokenAltParams(MineFragment.this.getActivity(), number, token));
				if (signResponse != null) {
					if (signResponse.isValid()) {
						// Only the nested SignInfo is passed on; its status string decides the
						// sign button label in handler.
						SignInfo signInfo = signResponse.getSign();
						Message msg = new Message();
						msg.obj = signInfo;
						msg.what = SIGN_INFO_SUCCESS;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = SIGN_INFO_FAILURE;
						handler.sendMessage(msg);
					}

				} else {
					Message msg = new Message();
					msg.what = SIGN_INFO_FAILURE;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
