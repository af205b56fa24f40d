/*
 * Builds and drives the home screen: a data-flow usage card or login prompt, a weather panel, up
 * to four top shortcut tiles, a paged grid of bottom tiles and an ad pager. onCreate starts a
 * location request whose callback feeds getWeather, and prepares the shared imageLoader and
 * options. onCreateView inflates the layout through init, which has to run before any tile data is
 * applied because it creates the inflater and page list that setDianDian uses. Tile and ad lists
 * come either from local caches or from worker threads that post them to the handler, which routes
 * them to BaseOperAtionItem and HomeADItem. Flow usage is fetched on worker threads by
 * getUserFlow, reached through checkFlow, LoginHttp, onStart or a pull-to-refresh, and the results
 * are written to fields and then applied to views via runOnUiThread.
 */
package cn.com.wo.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.config.AppConfig;
import cn.com.wo.base.BaseFragment;
import cn.com.wo.R;
import cn.com.wo.adapter.BaseOAdapter;
import cn.com.wo.adapter.HomeADAdapter;
import cn.com.wo.constants.Constants;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.http.UseFlow;
import cn.com.wo.http.UserLogin;
import cn.com.wo.http.domain.BaseOperation;
import cn.com.wo.http.domain.HomeAdItem;
import cn.com.wo.http.domain.WeahterItem;
import cn.com.wo.http.net.ConnectManager;
import cn.com.wo.http.net.IConnectResultListener;
import cn.com.wo.http.request.UseFlowRequest;
import cn.com.wo.http.request.UserLoginRequest;
import cn.com.wo.http.respone.UseFlowRespone;
import cn.com.wo.http.respone.UserLoginResponse;
import cn.com.wo.activity.UserLoginActivity;
import cn.com.wo.util.AppUtil;
import cn.com.wo.util.ConnectUtil;
import cn.com.wo.util.JsonUtil;
import cn.com.wo.veiw.MyViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * AppConfig.isLoggedIn is the shared switch between the flow card and the login prompt;
 * getUserFlow and LoginHttp set it true when the server answers positively, and onStart and
 * onCreateView read it.
 */
public class HomeFragment extends BaseFragment
{

	/**
	 * Message codes for the handler; BASEOPERATION_FAIL carries the fallback list rebuilt from the
	 * "firstcatch" cache, or a null obj when that cache is empty too.
	 */
	protected static final int BASEOPERATION_SUCCESS = 1112;// 底部运营位信息接口成功
	protected static final int BASEOPERATION_FAIL = 2222;// 底部运营位信息接口失败
	protected static final int HOMEAD_SUCCESS = 1113;// 首页广告接口成功
	private static final String TAG = "HomeFragment";
	private static double latitude = 0.0;
	private static double longitude = 0.0;

	/** 底部下拉刷新的控件 */
	PullToRefreshScrollView home_scroll;
	/** 登录提示框 */
	RelativeLayout please_loginLayout;
	/** 登录按钮 */
	private Button please_login_button;
	/** 流量使用布局 */
	RelativeLayout home_flow_msg_rel;
	/** 使用进度条 */
	ProgressBar home_flow_pro;
	/** 用户名称 */
	TextView home_flow_usermsg;
	/** 流量信息 */
	TextView home_flow_surplus;
	/** 用户号码 */
	String userNum;
	/** 流量总数 */
	int totleFlow;
	/** 已用流量 */
	float usedflow;
	/** 天气上的地址 */
	TextView weather_loaction;
	/** 实时的气温 */
	TextView weather_L_tem;
	/** 实时的天气情况 */
	TextView weather_L_weather;
	/** 实时pm2.5 */
	TextView weather_L_pm;
	/** 实时风力 */
	TextView weather_L_wid;
	/** 次日天气 */
	TextView weather_nextday;
	/** 次日气温 */
	TextView weather_r_tem;
	/** 次日天气情况 */
	TextView weather_r_weather;
	/** 实时天气图片 */
	ImageView weather_tay;
	/** 次日天气图片 */
	ImageView weather_cay;

	/** 首页广告 */
	private ViewPager home_guanggao_vp;
	private HomeADAdapter homeAdAdapter;

	/** 基地 */
	private BaseOAdapter baseAdapter;

	/**
	 * Pager for the bottom tiles; its pages are the views in viewList, one per group of up to four
	 * tiles, built by setDianDian.
	 */
	private MyViewPager vp_jidiPager;
	// 点点
	LinearLayout ll_points;
	/**
	 * Dot indicator for the ad pager, one child per shown ad, filled by setAdDianDian.
	 */
	LinearLayout ad_points;
	/**
	 * Index of the currently enabled dot in ll_points; the bottom pager listener disables this
	 * child before enabling the new one, so it must always name an existing child.
	 */
	int previousPosition = 0;
	/**
	 * Index of the currently enabled dot in ad_points, kept the same way by the ad pager listener.
	 */
	int adPosition = 0;
	private ArrayList<View> adViewList;
	/**
	 * Last flow update time read from preferences by checkFlow; init shows cached flow figures
	 * only when this is non-empty, and since onCreateView calls init before checkFlow, that
	 * happens only when this instance creates its view again.
	 */
	private String timeString;
	private String city;
	private String phoneNum;
	/**
	 * Inflater used by setDianDian to build bottom pages; it is assigned in init, so init has to
	 * run before any bottom tile list is applied.
	 */
	LayoutInflater from;
	/**
	 * Bottom pager pages, handed to BaseOAdapter through setmViewList; setDianDian appends one
	 * page per four tiles.
	 */
	ArrayList<View> viewList;

	/**
	 * Location client; reflashData stops and replaces it on each pull-to-refresh, and onDestroy
	 * stops whichever one is current.
	 */
	public LocationClient locationClient = null;

	/** 顶部运营位按钮 */
	private ImageView jidi_top_iv1;
	private ImageView jidi_top_iv2;
	private ImageView jidi_top_iv3;
	private ImageView jidi_top_iv4;
	private TextView jidi_top_tv1;
	private TextView jidi_top_tv2;
	private TextView jidi_top_tv3;
	private TextView jidi_top_tv4;

	/** 分发顶部和底部运营位 */
	final void BaseOperAtionItem(List<BaseOperation> list) {

		// Splits the list by pos: "1" goes to the four top slots, "2" to the paged bottom grid,
		// any other value is dropped. Example: pos values 1, 2, 2, 3 give one top tile and two
		// bottom tiles.
		ArrayList<BaseOperation> top = new ArrayList<BaseOperation>(); // 顶部运营位
		final ArrayList<BaseOperation> bottom = new ArrayList<BaseOperation>(); // 底部运营位

		for (int i = 0; i < list.size(); i++) {
			BaseOperation operation = list.get(i);

			String pos = operation.getPos();
			if (pos.equals("1")) {
				top.add(operation);
			} else if (pos.equals("2")) {
				bottom.add(operation);
			}
		}
		Log.i(TAG, "bottom.size()" + bottom.size());

		// Runs even with an empty top list; a size of 0 falls to the default case and leaves the
		// top slots as they are.
		setTopBaseData(top);

		// The bottom pager gets a new adapter only when there is at least one bottom tile;
		// setDianDian runs first so viewList already holds the pages the adapter receives.
		if (bottom.size() != 0) {
			setDianDian(bottom);
			baseAdapter = new BaseOAdapter(getActivity());
			baseAdapter.setmDataArrayList(bottom);
			baseAdapter.setmViewList(viewList);
			vp_jidiPager.setAdapter(baseAdapter);

		}
	}

	final void HomeADItem(List<HomeAdItem> list) {

		// Keeps only ads whose adPos is "1"; the adapter is set even when this filtered list is
		// empty, but dots are added only for a non-empty list because setAdDianDian enables child
		// 0.
		ArrayList<HomeAdItem> adItems = new ArrayList<HomeAdItem>();

		for (int i = 0; i < list.size(); i++) {
			HomeAdItem adItem = list.get(i);

			if ("1".equals(adItem.getAdPos())) {

				adItems.add(adItem);
			}

		}
		if (adItems.size() > 0) {
			setAdDianDian(adItems);
		}

		HomeADAdapter adAdapter = new HomeADAdapter(getActivity());
		adAdapter.setmDataArrayList(adItems);

		home_guanggao_vp.setAdapter(adAdapter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Stored city is captured once here; the listener compares every fix against this
		// snapshot, not against later writes to preferences.
		String city = DataPreferences.getInstance(getActivity()).getCITY();

		// Built on the application context; InitLocation configures the locationClient field, so
		// this assignment must come before it.
		locationClient = new LocationClient(getActivity().getApplicationContext());
		InitLocation();
		locationClient.start();
		boolean bStart = locationClient.requestLocation();
		Log.i("wyfgogogo", "requestLocation" + bStart);
		locationClient.registerLocationListener(new BDLocationListener() {

			private final String prefenCity = city;

			@Override
			public void onReceiveLocation(final BDLocation location) {
				// Located city known: weather is always queried for it, and it is stored when it
				// differs from the snapshot or no snapshot exists. City unknown: the stored city
				// is used, else a toast asks for a refresh. Example: snapshot "A" and fix "B" give
				// weather for B and store B.
				String cityString = location.getCity();
				if (cityString != null) {
					if (prefenCity != null && prefenCity.length() > 0) {
						if (prefenCity.equals(cityString)) {
							getWeather(cityString);

						} else {

							getWeather(cityString);
							DataPreferences.getInstance(getActivity())
									.setCITY(cityString);
						}
					} else {
						getWeather(cityString);
						DataPreferences.getInstance(getActivity()).setCITY(
								cityString);
					}
				} else {
					if (prefenCity != null && prefenCity.length() > 0) {
						getWeather(prefenCity);
					} else {
						Toast.makeText(getActivity(), "定位失败，请刷新后重新定位",
								Toast.LENGTH_SHORT).show();

					}

				}
				Log.i("wyfgogogo", "locType " + location.getLocType());
				Log.i("wyfgogogo", "cityString regListener" + cityString);

			}
		});

		// Initialises the shared ImageLoader with the default configuration and builds the display
		// options used by every displayImage call in this class; both must be ready before init or
		// any data path loads an image.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		Log.i("shengming", "生命周期哈哈哈啊哈-----onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("shengming", "生命周期哈哈哈啊哈-----onCreateView");

		View view = inflater.inflate(R.layout.fragment_home, null);
		init(view);
		// Online path. Constants.ISFIRST is a process-wide flag, so the first home view created
		// always runs checkFlow and clears the flag; later views run checkFlow only when already
		// logged in and otherwise show the login prompt.
		if (ConnectUtil.IsNetWorkAvailble(getActivity())) {
		    if(Constants.ISFIRST){
		    	Constants.ISFIRST=false;
		    	checkFlow();
		    }else{
		    	Log.i("gaiside", "homeFragment274"+AppConfig.isLoggedIn);
                if(AppConfig.isLoggedIn)
                {
                		checkFlow();
                }else{
                   
                	home_flow_msg_rel.setVisibility(View.GONE);
        			please_loginLayout.setVisibility(View.VISIBLE);
                }
		    }
		
		

			// Tiles cached under "BaseOperation" are shown at once; a null cache starts
			// getBaseOperAtion, whose result arrives later through the handler.
			List<BaseOperation> baseItem = BaseOperationCatch.getBaseItem(
					getActivity(), "BaseOperation");
			if (baseItem != null) {

				BaseOperAtionItem(baseItem);

				Log.i(TAG, "baseItem not null" + baseItem.size());
			} else {
				getBaseOperAtion();
			}

			// Ads follow the same pattern with the "homead" cache key and getHomeAd.
			List<HomeAdItem> homeADItem = HomeADCatch.getHomeADItem(
					getActivity(), "homead");

			if (homeADItem != null) {

				HomeADItem(homeADItem);

			} else {
				getHomeAd();
			}

			Log.i("wangluozhangtai", "网络状态"
					+ ConnectUtil.IsNetWorkAvailble(getActivity()));

		} else {
			Log.i("wangluozhangtai", "网络状态"
					+ ConnectUtil.IsNetWorkAvailble(getActivity()));
			// Offline path: the "firstcatch" entry is deleted and rebuilt by BaseOperaCatch on
			// every offline view creation, and it is used only when no "BaseOperation" cache
			// exists. Ads are shown only when cached; no request is made.
			List<BaseOperation> baseItem = BaseOperationCatch.getBaseItem(
					getActivity(), "BaseOperation");
			BaseOperationCatch.deleteBaseOperation(getActivity(), "firstcatch");
			BaseOperationCatch.BaseOperaCatch(getActivity());
			List<BaseOperation> firstItems = BaseOperationCatch.getBaseItem(
					getActivity(), "firstcatch");

			List<HomeAdItem> homeADItem = HomeADCatch.getHomeADItem(
					getActivity(), "homead");

			if (baseItem != null) {

				BaseOperAtionItem(baseItem);

			}else{
				
				BaseOperAtionItem(firstItems);
				
			}
			if (homeADItem != null) {
				HomeADItem(homeADItem);

			}

		}

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager field to null through
			// reflection, so a later attach starts without the previous child manager; if the
			// field is missing or inaccessible the app stops with a RuntimeException instead of
			// continuing.
			Field mChildFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			mChildFragmentManager.setAccessible(true);
			mChildFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Handler bound to the looper of the thread that created the fragment; worker threads post
	 * lists here so the views are changed on that thread, and msg.obj is cast unchecked to the
	 * list type implied by msg.what.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case BASEOPERATION_SUCCESS:
				ArrayList<BaseOperation> dataResult = (ArrayList<BaseOperation>) msg.obj;

				BaseOperAtionItem(dataResult);
				break;

			case HOMEAD_SUCCESS:
				ArrayList<HomeAdItem> dataResult2 = (ArrayList<HomeAdItem>) msg.obj;

				HomeADItem(dataResult2);
				break;

			// The fail case may carry a null obj when the fallback cache is also empty, so only a
			// non-null list is applied.
			case BASEOPERATION_FAIL:
				List<BaseOperation> baseItem = (List<BaseOperation>) msg.obj;

				if (baseItem != null) {
					BaseOperAtionItem(baseItem);

				}
				break;
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		Log.i("shengming", "生命周期哈哈哈啊哈-----onStart"+AppConfig.isLoggedIn);
		Log.i("gaiside", "homeFragment246"+AppConfig.isLoggedIn);
		// Runs on every start, including the return from UserLoginActivity: a logged-in user with
		// a stored number gets the flow card and a new getUserFlow request, any other case shows
		// the login prompt. On the first launch this request can run alongside the one started
		// from checkFlow.
		if (AppConfig.isLoggedIn) {
			String user_NUMBER = DataPreferences.getInstance(getActivity())
					.getUSER_NUMBER();
			if (user_NUMBER != null && user_NUMBER.length() > 0) {

				home_flow_msg_rel.setVisibility(View.VISIBLE);

				please_loginLayout.setVisibility(View.GONE);
				getUserFlow();

			} else {
				home_flow_msg_rel.setVisibility(View.GONE);

				please_loginLayout.setVisibility(View.VISIBLE);
			}
		} else {
			home_flow_msg_rel.setVisibility(View.GONE);

			please_loginLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();

	}


	/**
	 * 流量查询
	 */
	final void getUserFlow() {
		// The request runs on a new thread each call; view changes happen afterwards through
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The activity is read once; when the fragment is no longer attached the request
				// is skipped.
				final FragmentActivity activity = getActivity();
				if (activity == null) {
					return;
				}
				UseFlow useFlow = new UseFlow();

				final UseFlowRespone responeObject = useFlow.getResponeObject(
						activity, new UseFlowRequest(activity));
				if (responeObject != null) {
					final boolean result = responeObject.getResult();
					List<cn.com.wo.http.domain.MessageItem> errMsgs = responeObject.getErrMsg();
					// Only a positive result changes anything; a false result or a null response
					// leaves the card as it was.
					if (result) {
						// userNum, totleFlow and usedflow are fields written on this worker thread
						// and read later in the posted runnable.
						userNum = responeObject.getUfi().getTel();
						totleFlow = responeObject.getUfi().getTotalflow();
						usedflow = responeObject.getUfi().getUsedflow();
						// The remaining amount shown is the stored FlOW_LEFT preference, not the
						// difference computed below; that difference only decides whether the
						// over-limit text is used.
						final String flOW_LEFT = DataPreferences
								.getInstance(activity).getFlOW_LEFT();
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								
								if (userNum != null) {
									// A number in the response counts as being logged in, so the
									// flag is set and the card replaces the prompt.
									AppConfig.isLoggedIn=true;
									Log.i("gaiside", "homeFragment948"+AppConfig.isLoggedIn);
									home_flow_msg_rel
											.setVisibility(View.VISIBLE);

									please_loginLayout
											.setVisibility(View.GONE);
									// Masks the number to its first three and last four
									// characters, e.g. 12345678901 becomes 123xxxx8901.
									CharSequence subsequence = userNum
											.subSequence(0, 3);
									CharSequence subsequence2 = userNum
											.subSequence(userNum.length() - 4,
													userNum.length());
									home_flow_usermsg.setText("尊敬的:"
											+ subsequence + "xxxx"
											+ subsequence2 + "您好");
								}

								// A zero total skips the bar and the text, which also keeps the
								// percentage from dividing by zero.
								if (totleFlow != 0) {
									// Truncated integer percentage: used 450 of 500 gives 90,
									// which reaches the 90 threshold and switches the bar to a
									// drawable other than R.drawable.progress.
									int percent = (int) (usedflow
											/ (float) totleFlow * 100);
									if (percent >= 90) {
										home_flow_pro
												.setProgressDrawable(activity.getResources()
														.getDrawable(
																2130837640));
									} else {
										home_flow_pro.setProgressDrawable(activity.getResources()
												.getDrawable(R.drawable.progress));
									}
									home_flow_pro.setProgress(percent);

									float floOW_LEFT = totleFlow - usedflow;
									// Over the limit, the excess is shown as a positive number:
									// total 500 and used 520.7 give 500 - 520 = -20, so the text
									// shows 20 MB.
									if (floOW_LEFT < 0) {
										home_flow_surplus.setText("流量已超出:"
												+ (0 - (totleFlow - (int) usedflow)) + "MB");
									} else {
										home_flow_surplus.setText("本月剩余:"
												+ flOW_LEFT + "MB");
									}

								}
							}
						});
					}
				} else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

						}
					});
				}
			}
		}).start();
	}

	/** 天气查询 */
	final void getWeather(final String cityString) {
		Log.i("wyfgogogo", "cityString" + cityString);

		// Asks ConnectManager for the city's forecast; the result map carries resCode, resStr,
		// status and the item list under "alWeahterItems".
		ConnectManager.getInstance().getWeather(cityString,
				new IConnectResultListener() {/** 天气接口回调 */

					@Override
					public void onResultData(HashMap<String, Object> dataMap) {

						String weatherResult = (String) dataMap.get("resCode");
						String weatherDesc = (String) dataMap.get("resStr");
						String status = (String) dataMap.get("status");
						Log.i(TAG, "weather==" + weatherDesc);
						Log.i(TAG, "weather==" + weatherResult);
						Log.i(TAG, "status" + status);

						// Both resCode "1" and status "success" are required; anything else shows
						// a toast.
						if ("1".equals(weatherResult) && "success".equals(status)) {

								ArrayList<WeahterItem> alWeahterItems = (ArrayList<WeahterItem>) dataMap
										.get("alWeahterItems");

								// Item 0 fills the today panel; every later item writes the same
								// next-day views, so with more than two items the later ones
								// overwrite the earlier ones.
								for (int i = 0; i < alWeahterItems.size(); i++) {

									Log.i(TAG, "weatherItem==------"
											+ alWeahterItems.get(i));
									WeahterItem weatherItem = alWeahterItems
											.get(i);
									if (i == 0) {
										final String currentCity = weatherItem
												.getCurrentCity();
										final String pm25 = weatherItem
												.getPm25();
										final String date = weatherItem
												.getDate();
										final String dayPictureUrl = weatherItem
												.getDayPictureUrl();
										final String nightPictureUrl = weatherItem
												.getNightPictureUrl();

										final String temperature = weatherItem
												.getTemperature();
										// 天气
										final String weather = weatherItem
												.getWeather();
										final String wind = weatherItem
												.getWind();
										// Today's texts are set right away and set again once the
										// day icon loads, so they show even when the image fails.
										weather_loaction.setText(currentCity);
										weather_L_pm.setText("空气质量:" + pm25);
										weather_L_tem.setText(temperature);
										weather_L_weather.setText(weather);
										weather_L_wid.setText(wind);
										// 今天显示
										imageLoader.displayImage(dayPictureUrl,
												weather_tay, options,
												new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String imageUri, View view) {

											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {

											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {

												// 当前地址
												weather_loaction
														.setText(currentCity);
												// pm2.5
												weather_L_pm.setText("空气质量:"
														+ pm25);
												// temperature
												weather_L_tem
														.setText(temperature);

												// weather
												weather_L_weather
														.setText(weather);
												// wind
												weather_L_wid.setText(wind);

											}

											@Override
											public void onLoadingCancelled(
													String imageUri, View view) {

											}

										});

										Log.i(TAG, "weatherItem==currentCity"
												+ currentCity);
										Log.i(TAG, "weatherItem==pm25" + pm25);
										Log.i(TAG, "weatherItem==date" + date);
										Log.i(TAG,
												"weatherItem==dayPictureUrl"
														+ dayPictureUrl);
										Log.i(TAG,
												"weatherItem==nightPictureUrl"
														+ nightPictureUrl);
										Log.i(TAG,
												"weatherItem==temperature"
														+ temperature);
										Log.i(TAG, "weatherItem==weather"
												+ weather);
										Log.i(TAG, "weatherItem==wind" + wind);
									} else {
										String currentCity = weatherItem
												.getCurrentCity();
										String pm25 = weatherItem.getPm25();
										String date = weatherItem.getDate();
										// 次日
										weather_nextday.setText(date);
										final String dayPictureUrl = weatherItem
												.getDayPictureUrl();
										String nightPictureUrl = weatherItem
												.getNightPictureUrl();
										final String temperature = weatherItem
												.getTemperature();
										final String weather = weatherItem
												.getWeather();
										String wind = weatherItem.getWind();

										imageLoader.displayImage(
												dayPictureUrl, weather_cay,
												options,
												new ImageLoadingListener() {

													@Override
													public void onLoadingStarted(
															String imageUri,
															View view) {

													}

													@Override
													public void onLoadingFailed(
															String imageUri,
															View view,
															FailReason failReason) {

													}

													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {
														// 次日气温
														weather_r_tem
																.setText(temperature);
														// 次日天气情况
														weather_r_weather
																.setText(weather);
														// 次日天气
														weather_nextday
																.setText(date);

													}

													@Override
													public void onLoadingCancelled(
															String imageUri,
															View view) {

													}

												});

									}
								}

						} else {
							Toast.makeText(getActivity(), "天气获取失败",
									Toast.LENGTH_SHORT).show();
						}

					}

				});
	}

	/**
	 * Binds views and listeners; must run before any code that reads ll_points, ad_points,
	 * viewList or from.
	 */
	private void init(View view) {
		// 用户信息
		home_flow_usermsg = (TextView) view
				.findViewById(R.id.home_flow_usermsg);
		// 刷新
		home_scroll = (PullToRefreshScrollView) view
				.findViewById(R.id.home_scroll);
		// 流量使用界面
		home_flow_msg_rel = (RelativeLayout) view
				.findViewById(R.id.home_flow_msg_rel);
		// 未登录按钮
		please_login_button = (Button) view
				.findViewById(R.id.please_login_button);
		// Opens UserLoginActivity; onStart checks the login state again when the fragment becomes
		// visible.
		please_login_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UserLoginActivity.class);
				startActivity(intent);

			}
		});
		// 登陆刷新流量界面
		please_loginLayout = (RelativeLayout) view.findViewById(R.id.please_loginLayout);
		
		
		
		
	/****	=========顶部运营位按钮=======**/
		jidi_top_tv1 = (TextView) view.findViewById(R.id.jidi_top_tv1);
		jidi_top_tv2 = (TextView) view.findViewById(R.id.jidi_top_tv2);
		jidi_top_tv3 = (TextView) view.findViewById(R.id.jidi_top_tv3);
		jidi_top_tv4 = (TextView) view.findViewById(R.id.jidi_top_tv4);
		
		jidi_top_iv1 = (ImageView) view.findViewById(R.id.jidi_top_iv1);
		jidi_top_iv2 = (ImageView) view.findViewById(R.id.jidi_top_iv2);
		jidi_top_iv3 = (ImageView) view.findViewById(R.id.jidi_top_iv3);
		jidi_top_iv4 = (ImageView) view.findViewById(R.id.jidi_top_iv4);
		
		

		/***  ====天气===*/
		// 实时天气图片
		weather_tay = (ImageView) view.findViewById(R.id.weather_tay);
		// 次日天气图片
		weather_cay = (ImageView) view.findViewById(R.id.weather_cay);

		home_flow_pro = (ProgressBar) view.findViewById(R.id.home_flow_pro);
		home_flow_surplus = (TextView) view
				.findViewById(R.id.home_flow_surplus);
		weather_loaction = (TextView) view.findViewById(R.id.weather_loaction);
		weather_L_tem = (TextView) view.findViewById(R.id.weather_L_tem);
		weather_L_weather = (TextView) view
				.findViewById(R.id.weather_L_weather);
		weather_L_pm = (TextView) view.findViewById(R.id.weather_L_pm);
		weather_L_wid = (TextView) view.findViewById(R.id.weather_L_wid);

		weather_nextday = (TextView) view.findViewById(R.id.weather_nextday);
		weather_r_tem = (TextView) view.findViewById(R.id.weather_r_tem);
		weather_r_weather = (TextView) view
				.findViewById(R.id.weather_r_weather);
		
		home_guanggao_vp = (ViewPager) view.findViewById(R.id.home_guanggao_vp);
		// Shows cached flow figures from preferences: remaining is the stored total minus the
		// truncated used value, e.g. total 500 and used 320.6 give 500 - 320 = 180, and a negative
		// result is shown as an excess. The bar uses the stored percentage with the same 90
		// threshold as getUserFlow.
		if (timeString != null && timeString.length() > 0) {
			String user_NUMBER = DataPreferences.getInstance(getActivity())
					.getUSER_NUMBER();
			if (user_NUMBER != null && user_NUMBER.length() > 0) {
				CharSequence subsequence = user_NUMBER.subSequence(0, 3);
				CharSequence subsequence2 = user_NUMBER.subSequence(
						user_NUMBER.length() - 4, user_NUMBER.length());
				home_flow_usermsg.setText("尊敬的:" + subsequence + "xxxx"
						+ subsequence2 + "您好");

				String flOW_TOTAL = DataPreferences.getInstance(getActivity())
						.getFlOW_TOTAL();
				Log.i(TAG, "flOW_TOTAL2" + "flOW_TOTAL2" + flOW_TOTAL);
				// FlOW_TOTAL must hold an integer string and FlOW_USED a decimal string here;
				// other text throws NumberFormatException.
				int flow_total = Integer.parseInt(flOW_TOTAL);
				BigDecimal bigDecimal = new BigDecimal(
						DataPreferences.getInstance(getActivity())
								.getFlOW_USED());
				float floatValue = bigDecimal.floatValue();

				int flOW_USEDPER = DataPreferences.getInstance(getActivity())
						.getFlOW_USEDPER();

				int i = flow_total - (int) floatValue;

				if (i < 0) {
					home_flow_surplus.setText("流量已超出:" + (0 - i) + "MB");
				} else {
					home_flow_surplus.setText("本月剩余:" + i + "MB");
				}
				if (flOW_USEDPER >= 90) {
					home_flow_pro.setProgressDrawable(getResources()
							.getDrawable(2130837640));
				} else {
					home_flow_pro.setProgressDrawable(getResources()
							.getDrawable(R.drawable.progress));
				}
				home_flow_pro.setProgress(flOW_USEDPER);
			}
		}
		getLayoutInflater(getArguments());
		from = LayoutInflater.from(getActivity());

		viewList = new ArrayList<View>();
		vp_jidiPager = (MyViewPager) view.findViewById(R.id.vp_jidi);
		// The modulo maps any pager position onto a dot, e.g. position 5 with 3 pages enables dot
		// 2; previousPosition keeps the last enabled dot so it can be disabled on the next change.
		vp_jidiPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// 之前的高亮位置
				ll_points.getChildAt(previousPosition).setEnabled(false);
				ll_points.getChildAt(position % viewList.size()).setEnabled(
						true);
				// 记录
				previousPosition = position % viewList.size();

			}
		});
		ll_points = (LinearLayout) view.findViewById(R.id.point_ll);
		ad_points = (LinearLayout) view.findViewById(R.id.ad_point_ll);

		// Ad dots use the position directly, so every ad page position must have a matching dot in
		// ad_points.
		home_guanggao_vp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// 之前的高亮位置
				ad_points.getChildAt(adPosition).setEnabled(false);
				ad_points.getChildAt(position).setEnabled(true);
				// 记录
				adPosition = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Only a pull from the top starts a refresh.
		home_scroll.setMode(Mode.PULL_FROM_START);
		home_scroll.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 刷新
				reflashData();

				// Called right after reflashData returns, while the flow and location requests it
				// started are still running, so the indicator closes before new data arrives.
				home_scroll.onRefreshComplete();

			}
		});

	}

	// 刷新流量和天气
	final void reflashData() {
		// 请求流量接口
		getUserFlow();
		// 定位后请求天气接口

		if (locationClient != null) {
			// The old client is stopped and replaced, so each refresh registers its listener on a
			// new client rather than adding listeners to the old one.
			locationClient.stop();
		}
		locationClient = new LocationClient(getActivity()
				.getApplicationContext()); // 声明LocationClient类
		InitLocation();
		locationClient.start();
		boolean bStart = locationClient.requestLocation();
		Log.i("wyfgogogo", "requestLocation" + bStart);

		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				String cityString = location.getCity();
				// Unlike the listener in onCreate, this one always calls getWeather, even when the
				// city is null or empty, and stores the city only when it is non-empty.
				if (cityString != null && cityString.length() > 0) {

					DataPreferences.getInstance(getActivity()).setCITY(
							cityString);

				}

				Log.i("wyfgogogo", "locType " + location.getLocType());

				Log.i("wyfgogogo", "cityString regListener" + cityString);
				getWeather(cityString);

			}
		});

	}

	private void setAdDianDian(ArrayList<HomeAdItem> list) {
		// Adds one 10 by 10 pixel dot per ad, all disabled, then enables the first; dots are
		// appended to whatever ad_points already holds, and the list must be non-empty because
		// child 0 is enabled.
		for (int i = 0; i < list.size(); i++) {
			View view = new View(getActivity());
			view.setBackgroundResource(R.drawable.point_back);
			LayoutParams params = new LayoutParams(10, 10);
			params.leftMargin = 5;
			view.setLayoutParams(params);
			view.setEnabled(false);// 默认每个点都是灰色
			ad_points.addView(view);
		}
		// 高亮第一个点
		ad_points.getChildAt(0).setEnabled(true);

	}

	private void setDianDian(ArrayList<BaseOperation> bottomList) {
		// One bottom page holds up to four tiles, so pages = ceil(size / 4.0), with 4.0 forcing
		// floating division: 9 tiles give 3 pages and 3 dots. Each page is inflated from
		// pager_base_data and added to viewList together with its dot.
		int needBack = (int) Math.ceil(bottomList.size() / 4.0);
		Log.i(TAG, "bottom size finally is :" + needBack);
		for (int i = 0; i < needBack; i++) {

			View inflate = from.inflate(R.layout.pager_base_data, null);
			viewList.add(inflate);
			View view = new View(getActivity());
			view.setBackgroundResource(R.drawable.point_back);
			LayoutParams params = new LayoutParams(10, 10);
			params.leftMargin = 5;
			view.setLayoutParams(params);
			view.setEnabled(false);
			ll_points.addView(view);
		}
		ll_points.getChildAt(0).setEnabled(true);

	}

	/**
	 * Shared Universal Image Loader singleton, initialised in onCreate and used for tile and
	 * weather icons.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Display options with memory and disk caching and EXIF orientation, built in onCreate.
	 */
	DisplayImageOptions options;

	private void setTopBaseData(ArrayList<BaseOperation> topList) {
					
		// Fills top slots in list order: slot n gets the name, the image when a path is present,
		// and a click that calls AppUtil.openActivity with that item's package and link. Slots
		// past the list size show add_icon; a size of 0 or more than 4 leaves all four slots
		// unchanged.
		switch (topList.size()) {
		
		case 1:
			BaseOperation mActList1 = topList.get(0);
			final BaseOperation baseOperation1 = mActList1;
			jidi_top_tv1.setText(baseOperation1.getBasNm());
			Log.i(TAG,
					"baseOperation.getPath()" + baseOperation1.getPath());
			String path1 = baseOperation1.getPath();
			Log.i(TAG, "pic url is " + baseOperation1.getPath());
			if (baseOperation1.getPath() != null) {
				imageLoader.displayImage(baseOperation1.getPath(),
						jidi_top_iv1, options);
			}
			// Each listener captures its own final BaseOperation, so a tap opens the item that
			// filled that slot.
			jidi_top_iv1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					AppUtil.openActivity(getActivity(),
							baseOperation1.getAndroidPackage(),
							baseOperation1.getLik());
				}
			});
			
			jidi_top_iv2.setImageResource(R.drawable.add_icon);
			jidi_top_iv3.setImageResource(R.drawable.add_icon);
			jidi_top_iv4.setImageResource(R.drawable.add_icon);
			
			break;
		case 2:

			for (int i = 0; i < topList.size(); i++) {
				BaseOperation mActList = topList.get(i);
				final BaseOperation baseOperation = mActList;
				
				if(i==0){
					Log.i(TAG,
							"1" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv1.setText(baseOperation.getBasNm());
					Log.i(TAG,
							"baseOperation.getPath()" + baseOperation.getPath());
					String path = baseOperation.getPath();
					Log.i(TAG, "pic url is " + baseOperation.getPath());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv1, options);
					}
					jidi_top_iv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
					
					
				}else if(i==1){
					
					Log.i(TAG,
							"2" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv2.setText(baseOperation.getBasNm());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv2, options);
					}
					jidi_top_iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
					
				}
			}
			
			jidi_top_iv3.setImageResource(R.drawable.add_icon);
			jidi_top_iv4.setImageResource(R.drawable.add_icon);
			
			break;
			
		case 3:
			for (int i = 0; i < topList.size(); i++) {
				BaseOperation mActList = topList.get(i);
				final BaseOperation baseOperation = mActList;
				if(i==0){
					Log.i(TAG,
							"1" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv1.setText(baseOperation.getBasNm());
					Log.i(TAG,
							"baseOperation.getPath()" + baseOperation.getPath());
					String path = baseOperation.getPath();
					Log.i(TAG, "pic url is " + baseOperation.getPath());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv1, options);
					}
					jidi_top_iv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
					
					
				}else if(i==1){
					
					Log.i(TAG,
							"2" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv2.setText(baseOperation.getBasNm());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv2, options);
					}
					jidi_top_iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
					
				}else if(i==2){
					
					Log.i(TAG,
							"3" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv3.setText(baseOperation.getBasNm());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv3, options);
					}
					jidi_top_iv3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
				
					
				}
			}
			jidi_top_iv4.setImageResource(R.drawable.add_icon);
			
			break;
			
		case 4:
			// With four items every slot is filled, so no add_icon placeholder is set.
			for (int i = 0; i < topList.size(); i++) {
				BaseOperation mActList = topList.get(i);
				final BaseOperation baseOperation = mActList;
				if(i==0){
					Log.i(TAG,
							"1" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv1.setText(baseOperation.getBasNm());
					Log.i(TAG,
							"baseOperation.getPath()" + baseOperation.getPath());
					String path = baseOperation.getPath();
					Log.i(TAG, "pic url is " + baseOperation.getPath());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv1, options);
					}
					jidi_top_iv1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
					
					
				}else if(i==1){
					
					Log.i(TAG,
							"2" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv2.setText(baseOperation.getBasNm());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv2, options);
					}
					jidi_top_iv2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
					
				}else if(i==2){
					
					Log.i(TAG,
							"3" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv3.setText(baseOperation.getBasNm());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv3, options);
					}
					jidi_top_iv3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
				
					
				}else if(i==3){
					
					Log.i(TAG,
							"4" + baseOperation.getBasNm()
							+ baseOperation.getAndroidPackage()
							+ baseOperation.getLik());
					jidi_top_tv4.setText(baseOperation.getBasNm());
					if (baseOperation.getPath() != null) {
						imageLoader.displayImage(baseOperation.getPath(),
								jidi_top_iv4, options);
					}
					jidi_top_iv4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AppUtil.openActivity(getActivity(),
									baseOperation.getAndroidPackage(),
									baseOperation.getLik());
						}
					});
				
					
				}
			}
			
			
			break;
		default:
			break;
			}
		
	}

	/** 流量规则检测 */
	private void checkFlow() {
		// Stores the update time in the timeString field, which init reads when deciding whether
		// to show cached figures.
		timeString = DataPreferences.getInstance(getActivity())
				.getFlOW_UPDATE_TIME();
		String userPw = DataPreferences.getInstance(getActivity())
				.getUSER_PWD();
		phoneNum = JsonUtil.getPhoneNumber(getActivity());
		String userNum = DataPreferences.getInstance(getActivity())
				.getUSER_NUMBER();
		Log.i("shengming", "user_NUMBER-----onCreate" + userNum);
		Log.i("shengming", "getNum-----onCreate" + phoneNum);
		// The current date as an eight-digit yyyyMMdd integer; it is only logged.
		int time = Integer.parseInt(getTime());
		Log.i(TAG, "time is " + timeString);
		Log.i(TAG, "time length is " + timeString.length());
		Log.i(TAG, "time is " + time);
		Log.i(TAG, "user_NUMBER" + userNum);
		// 可自动读取卡号时，更新号码并请求流量接口
		if (phoneNum != null && phoneNum.length() > 0) {
			DataPreferences.getInstance(getActivity()).setUSER_NUMBER(phoneNum);

			getUserFlow();

			// 如果用户名和密码都不为空
		} else if (userNum != null && userNum.length() > 0 && userPw != null
				&& userPw.length() > 0) {
			Log.i(TAG, "user_NUMBER" + userNum);
			LoginHttp(userNum, userPw);
			
		} else {
			// 都为空的话，跳转登录页面
			Intent intent = new Intent(getActivity(), UserLoginActivity.class);
			startActivity(intent);
		}

	}

	/** 网络中获取对比基地数据 */
	private void getBaseOperAtion() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// The fetch runs on a worker thread; the list is sent to the handler, which
				// applies it on its own thread.
				ArrayList<BaseOperation> baseItems = GetBaseData
						.callBaseDataInterface(getActivity());

				if (baseItems != null) {
					Message msg = new Message();
					msg.obj = baseItems;
					msg.what = BASEOPERATION_SUCCESS;
					handler.sendMessage(msg);

				} else {

					// On failure the "firstcatch" entry is rebuilt and sent as BASEOPERATION_FAIL;
					// msg.obj stays null when the rebuilt cache is empty.
					BaseOperationCatch.deleteBaseOperation(getActivity(),
							"firstcatch");
					BaseOperationCatch.BaseOperaCatch(getActivity());
					final List<BaseOperation> firstItems = BaseOperationCatch
							.getBaseItem(getActivity(), "firstcatch");

					Message msg = new Message();
					if (firstItems != null) {
						msg.obj = firstItems;
					}
					msg.what = BASEOPERATION_FAIL;
					handler.sendMessage(msg);

				}

			}
		}).start();
	}

	/** 获取首页广告 */
	private void getHomeAd() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				ArrayList<HomeAdItem> adItems = GetHomeADData
						.callHomeAdInterface(getActivity());

				if (adItems != null) {
					Message msg = new Message();
					msg.obj = adItems;
					msg.what = HOMEAD_SUCCESS;
					handler.sendMessage(msg);
				} else {
					// A failed fetch posts an empty runnable, so the ad pager is not changed.
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							
						}
					});

				}

			}
		}).start();
	}

	/** 获取当前日期 */
	private String getTime() {
		long currentTime = System.currentTimeMillis();

		// Formats the current time in the default time zone as yyyyMMdd, an eight-digit string
		// that checkFlow parses as an int.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date(currentTime);
		String format = simpleDateFormat.format(date);

		Log.i(TAG, "date" + format);
		return format;
	}

	/** 登陆 */
	private void LoginHttp(final String userNum, final String userPwd) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Logs in with the given credentials on a worker thread; on success they are
				// written back, getUserFlow starts its own thread, and the switch to the flow card
				// and the AppConfig.isLoggedIn update happen through runOnUiThread.
				UserLoginResponse userLoginRespone = new UserLogin().getResponeObject(
						getActivity(), new UserLoginRequest(getActivity(),
								userNum, userPwd, null));

				if (userLoginRespone != null) {
					boolean result = userLoginRespone.getResult();
					if (result) {
						DataPreferences.getInstance(getActivity()).setUSER_NUMBER(
								userNum);

						DataPreferences.getInstance(getActivity()).setUSER_PWD(
								userPwd);

						// 此处刷新用户流量
						getUserFlow();
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AppConfig.isLoggedIn=true;
								Log.i("gaiside", "homeFragment542"+AppConfig.isLoggedIn);
								home_flow_msg_rel.setVisibility(View.VISIBLE);

								please_loginLayout
										.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "登陆成功",
										Toast.LENGTH_SHORT).show();

							}
						});
					} else {
						// Separate toasts tell a rejected login apart from a null response.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(getActivity(), "登陆失败",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getActivity(), "登陆服务异常",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	private void InitLocation() {
		// High-accuracy mode with GPS and address data, which the listeners read through getCity;
		// the option is applied to the current locationClient field, so the client must be
		// assigned before this is called.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setLocationNotify(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
	}

}
