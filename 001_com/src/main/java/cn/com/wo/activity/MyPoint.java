/*
 * Shows the logged-in user's phone number, point totals, sign-in status, avatar and a recommended
 * shop list on one screen. onCreate binds the views, reads the stored phone number and, if it is
 * present, starts four independent requests: three through ConnectManager listeners and one on a
 * background thread that posts the avatar back with runOnUiThread. Each callback writes only its
 * own views, so they may finish in any order. Without a number, only a login toast is shown and
 * the screen stays unfilled. Tapping a shop row opens the detail page with that row's id.
 */
package cn.com.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.adapter.ShopComListAdapter;
import cn.com.wo.base.BaseActivity;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.http.GetUserMsg;
import cn.com.wo.http.domain.ShopListBean;
import cn.com.wo.http.domain.SignInFoBean;
import cn.com.wo.http.domain.UserPoint;
import cn.com.wo.http.request.UserMsgRequest;
import cn.com.wo.http.respone.UserMsgRespone;
import cn.com.wo.net.ConnectManager;
import cn.com.wo.net.IConnectResultListener;
import cn.com.wo.view.CircularImage;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPoint extends BaseActivity {

	public static final String TAG = "MyPoint";
	private TextView num_text, local_text;
	TextView target_point, target, addpoint, usepoint, leftpoint;
	private RelativeLayout my_point_back;
	CircularImage user_photo_point;

	ListView shop_commlist;

	private String PhoneNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_point);
		// initView has to run before the phone-number branch, because num_text and every view the
		// callbacks write to are bound there; calling it later would leave those fields null.
		initView();
		PhoneNumber = DataPreferences.getInstance(getApplicationContext())
				.getPhoneNumber();
		// TextUtils.isEmpty treats both null and "" as not logged in, so no request is sent with a
		// missing number.
		if (TextUtils.isEmpty(PhoneNumber)) {
			Toast.makeText(getApplicationContext(), "请您先登录", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 电话号码显示
			num_text.setText(PhoneNumber);
			// 获取积分
			getPoint(PhoneNumber);
			// These calls do not depend on each other, and no code here waits on any of them, so
			// their order can change.
			getsingInfo(PhoneNumber);
			getUserInfo();
			getShopList(PhoneNumber);
		}
	}

	/**
	 * 获取积分
	 * 
	 * @param PhoneNumber
	 */
	private void getPoint(String PhoneNumber) {
		ConnectManager.getInstance().getUserPointCheck(PhoneNumber,
				new IConnectResultListener() {
					@Override
					public void onResultData(HashMap<String, Object> resultData) {
						String resCode = (String) resultData.get("resCode");
						UserPoint userPoint = (UserPoint) resultData
								.get("UserPoint");
						String total_point = userPoint.getTotal_point();// 用户总积分
						String used_point = userPoint.getUsed_point();// 用户已使用的积分
						String cur_point = userPoint.getCur_point();// 用户当前剩余积分
						Log.i(TAG, "total_point:" + total_point + "used_point"
								+ used_point + "cur_point" + cur_point
								+ "resCode" + resCode);
						// Writing the constant first means a null resCode goes to the failure
						// toast instead of throwing; only "1" fills the three point fields.
						if ("1".equals(resCode)) {
							// 如果成功，设置上面的积分信息
							addpoint.setText(total_point);
							usepoint.setText(used_point);
							leftpoint.setText(cur_point);
						} else {
							Toast.makeText(getApplicationContext(), "获取积分失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

	}

	/**
	 * 签到信息
	 * 
	 * @param PhoneNumber
	 */
	private void getsingInfo(String PhoneNumber) {
		ConnectManager.getInstance().getsign_in_info(PhoneNumber,
				new IConnectResultListener() {

					@Override
					public void onResultData(HashMap<String, Object> resultData) {
						String resCode = (String) resultData.get("resCode");
						SignInFoBean signin = (SignInFoBean) resultData
								.get("SignInFoBean");
						int days = signin.getDays();
						int is_signed = signin.getIs_signed();
						int point = signin.getPoint();
						// Two conditions must both hold, result 1 and resCode "1". With is_signed
						// 1 and point 5, the labels read "今天已签到" and "明日可领取5积分". With is_signed 0,
						// the labels offer today's reward. Any other value leaves both labels as
						// they were.
						int result = signin.getResult();
						// 判断返回的结果
						if (1 == result && "1".equals(resCode)) {
							// 判断是否已经签到
							if (1 == is_signed) {
								target.setText("今天已签到");
								target_point.setText("明日可领取" + point + "积分");
							} else if (0 == is_signed) {
								target.setText("未签到");
								target_point.setText("今日可领取" + point + "积分");
							}
						}
						// The log line is written whether or not the labels were updated.
						Log.i(TAG, "result" + result + "days:" + days
								+ "is_signed" + is_signed + "point" + point
								+ "resCode" + resCode);
					}
				});
	}

	private void initView() {
		num_text = (TextView) findViewById(R.id.num_text);// 手机号码
		target_point = (TextView) findViewById(R.id.target_point);// 积分签到
		target = (TextView) findViewById(R.id.target);// 积分签到
		local_text = (TextView) findViewById(R.id.local_text);
		addpoint = (TextView) findViewById(R.id.addpoint);
		usepoint = (TextView) findViewById(R.id.usepoint);
		leftpoint = (TextView) findViewById(R.id.leftpoint);
		user_photo_point = (CircularImage) findViewById(R.id.user_photo_point);
		my_point_back = (RelativeLayout) findViewById(R.id.my_point_back);
		shop_commlist = (ListView) findViewById(R.id.shop_commlist);
		// 返回
		my_point_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyPoint.this.finish();

			}
		});
		// The row object comes from the adapter set in getShopList. The cast expects a
		// ShopListBean, and a null item is ignored. The id is passed as an int extra named "id",
		// which ShopDetailActivity reads back and does not load when it is 0.
		shop_commlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object obj = parent.getItemAtPosition(position);
				if (obj != null) {
					ShopListBean bean = (ShopListBean) obj;
					int shopid = bean.getId();
					Intent intent = new Intent(getApplicationContext(),
							ShopDetailActivity.class);
					intent.putExtra("id", shopid);
					MyPoint.this.startActivity(intent);
				}

			}
		});
	}

	/**
	 * 从网络中获取用户信息
	 */
	private void getUserInfo() {
		// getResponeObject is called on this worker thread. The image is handed back through
		// runOnUiThread because Android views may only be changed from the UI thread.
		new Thread(new Runnable() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				GetUserMsg getUserMsg = new GetUserMsg();
				// The phone number is read again from DataPreferences here rather than taken from
				// the PhoneNumber field.
				UserMsgRequest request = new UserMsgRequest(
						getApplicationContext(), DataPreferences.getInstance(
								getApplicationContext()).getPhoneNumber());
				UserMsgRespone respone = getUserMsg.getResponeObject(
						getApplicationContext(), request);
				// 返回的信息是否成功
				if (respone != null && respone.getResult()) {
					// pic
					final String pic = respone.getPic();
					Log.i(TAG, "pic:" + pic);
					MyPoint.this.runOnUiThread(new Runnable() {
						public void run() {
							// A null or empty pic leaves the avatar view as it is.
							if (!TextUtils.isEmpty(pic)) {
								ImageLoader.getInstance().displayImage(pic,
										user_photo_point);
							}
						}
					});
				}
			}
		}).start();
	}

	private void getShopList(String PhoneNumber) {
		ConnectManager.getInstance().getShopList(PhoneNumber,
				new IConnectResultListener() {
					@Override
					public void onResultData(HashMap<String, Object> resultData) {

						String resCode = (String) resultData.get("resCode");
						ArrayList<ShopListBean> shoplist = (ArrayList<ShopListBean>) resultData
								.get("ShopList");
						// On success a new adapter is built and attached on each call. Any other
						// code shows a toast and leaves the list without an adapter.
						if ("1".equals(resCode)) {
							ShopComListAdapter adapter = new ShopComListAdapter(
									getApplicationContext());
							adapter.setShopComList(shoplist);
							shop_commlist.setAdapter(adapter);
						} else {
							Toast.makeText(getApplicationContext(), "推荐商品获取失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
