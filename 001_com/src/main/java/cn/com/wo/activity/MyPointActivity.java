/*
 * Shows the user's points screen: on create it reads the token and phone number from preferences,
 * labels the user, and starts two background loads, the point item list and the point total. Each
 * loader thread posts a code to the main-thread handler, 82 or 83 for the total and 84 for the
 * list, and the handler applies the results to the views. Tapping one of four tiles requests a
 * page url for a type code on another thread, which posts 99 with the url or 98 on failure; the
 * handler then opens the url or shows a toast. The threads share no state besides the handler.
 */
package cn.com.wo.activity;

import cn.com.wo.base.BaseActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.adapter.PointAdapter;
import cn.com.wo.cache.PreferenceStore;
import cn.com.wo.util.AppUtils;
import cn.com.wo.http.response.UrlResponse;
import cn.com.wo.http.response.PointTotalResponse;
import cn.com.wo.http.response.PointListResponse;
import cn.com.wo.http.domain.PointItem;
import cn.com.wo.http.params.TokenBasicParams;
import cn.com.wo.http.params.TokenTypeParams;
import cn.com.wo.http.params.TokenValueParams;
import cn.com.wo.http.ClubHttp;
import cn.com.wo.http.PointQueryHttp;
import cn.com.wo.http.PointRemainHttp;

import java.util.ArrayList;

public class MyPointActivity extends BaseActivity implements OnClickListener {
	private LinearLayout shopLayout;
	private LinearLayout orderLayout;
	private LinearLayout exchangeLayout;
	private LinearLayout lotteryLayout;

	private RelativeLayout backLayout;
	private RecyclerView pointRecycler;
	private TextView userNameText;
	private TextView pointText;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 总积分获取成功
			case 82:
				String total = (String) msg.obj;
				// Wraps only the number in a font tag so it alone is coloured; a total of "120"
				// reads 您拥有120积分 with 120 in #F7B33E.
				Spanned point = Html.fromHtml("您拥有" + "<font color=#F7B33E>" + total + "</font>" + "积分");
				pointText.setText(point);
				break;
			// 总积分获取失败
			case 83:
				// Shown when the total request returns null or an invalid response.
				pointText.setText("暂无积分信息");
				break;
			// 积分列表获取成功
			case 84:
				ArrayList<PointItem> pointItems = (ArrayList<PointItem>) msg.obj;
				// Builds a new adapter for each result, holding the list taken from the response.
				PointAdapter pointAdapter = new PointAdapter(getApplicationContext(), pointItems);
				pointRecycler.setAdapter(pointAdapter);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
				// Lays the point items out in a grid of four columns.
				pointRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
				break;
			// 链接获取成功
			case 99:
				String url = (String) msg.obj;
				// A valid response can still carry an empty url, so that case gets the same toast
				// as code 98.
				if (TextUtils.isEmpty(url)) {
					Toast.makeText(MyPointActivity.this, "地址获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					AppUtils.startUrlActivity(getApplicationContext(), url);
				}
				break;
			// 链接获取失败
			case 98:
				Toast.makeText(MyPointActivity.this, "地址获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pointshop_layout:
			// Each tile sends its own type code: shop 1, orders 3, exchange 0, lottery 2.
			openPointPage("1");
			break;
		case R.id.pointdingdan_layout:
			openPointPage("3");
			break;
		case R.id.pointduihuan_layout:
			openPointPage("0");
			break;
		case R.id.pointchoujiang_layout:
			openPointPage("2");
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypoint_layout);
		backLayout = (RelativeLayout) findViewById(R.id.mypoint_back);
		pointRecycler = (RecyclerView) findViewById(R.id.point_recycler);
		userNameText = (TextView) findViewById(R.id.point_user_name);
		pointText = (TextView) findViewById(R.id.point_user_point);

		shopLayout = (LinearLayout) findViewById(R.id.pointshop_layout);
		orderLayout = (LinearLayout) findViewById(R.id.pointdingdan_layout);
		exchangeLayout = (LinearLayout) findViewById(R.id.pointduihuan_layout);
		lotteryLayout = (LinearLayout) findViewById(R.id.pointchoujiang_layout);
		lotteryLayout.setOnClickListener(this);
		exchangeLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);

		// Both loads below start at once on separate threads, so their results may reach the
		// handler in either order.
		String token = PreferenceStore.getInstance(getApplicationContext()).getToken();
		String userName = PreferenceStore.getInstance(getApplicationContext()).getPhoneNumber();
		userNameText.setText("用户: " + userName);

		loadPointItems(token);
		loadPointTotal(token);

		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 获取积分列表
	 */
	private void loadPointItems(String token) {
		// token is captured by the Runnable as an effectively final parameter.
		new Thread(new Runnable() {

			@Override
			public void run() {
				PointRemainHttp pointRemainHttp = new PointRemainHttp();
				TokenBasicParams params = new TokenBasicParams(getApplicationContext(), token);
				PointListResponse pointListResponse = pointRemainHttp.getPointRemain(getApplicationContext(), params);
				// A null response and an invalid one both post code 85.
				if (pointListResponse != null) {
					if (pointListResponse.isValid()) {
						ArrayList<PointItem> pointItems = pointListResponse.getPoints();
						Message message = new Message();
						message.obj = pointItems;
						message.what = 84;
						handler.sendMessage(message);
					} else {

						Message message = new Message();
						message.what = 85;
						handler.sendMessage(message);

					}
				} else {
					Message message = new Message();
					message.what = 85;
					handler.sendMessage(message);
				}

			}
		}).start();

	}

	/**
	 * 获取总积分
	 * 
	 * @param token
	 */
	private void loadPointTotal(String token) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				PointQueryHttp pointQueryHttp = new PointQueryHttp();
				TokenValueParams params = new TokenValueParams(getApplicationContext(), token);
				PointTotalResponse pointTotalResponse = pointQueryHttp.queryPoints(getApplicationContext(), params);
				// A null response and an invalid one both post 83, which shows the no-points text.
				if (pointTotalResponse != null) {
					if (pointTotalResponse.isValid()) {
						String total = pointTotalResponse.getTotal();
						Message message = new Message();
						message.obj = total;
						message.what = 82;
						handler.sendMessage(message);
					} else {

						Message message = new Message();
						message.what = 83;
						handler.sendMessage(message);

					}
				} else {
					Message message = new Message();
					message.what = 83;
					handler.sendMessage(message);
				}

			}
		}).start();

	}

	/**
	 * 获取打开链接
	 * 
	 * @param type
	 *            type 0积分兑换 1积分商城 2抽奖 3我的订单
	 */
	private void openPointPage(String type) {
		// The token is read again on each click, not kept from onCreate.
		String token = PreferenceStore.getInstance(getApplicationContext()).getToken();
		new Thread(new Runnable() {
			@Override
			public void run() {
				ClubHttp clubHttp = new ClubHttp();
				TokenTypeParams params = new TokenTypeParams(getApplicationContext(), token, type);
				UrlResponse urlResponse = clubHttp.queryClub(getApplicationContext(), params);
				// A valid response posts its url as 99; null or invalid posts 98.
				if (urlResponse != null) {
					if (urlResponse.isValid()) {
						String url = urlResponse.getUrl();
						Message message = new Message();
						message.obj = url;
						message.what = 99;
						handler.sendMessage(message);
					} else {

						Message message = new Message();
						message.what = 98;
						handler.sendMessage(message);

					}
				} else {
					Message message = new Message();
					message.what = 98;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
}
