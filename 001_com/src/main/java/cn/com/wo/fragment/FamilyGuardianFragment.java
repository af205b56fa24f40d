/*
 * Shows a three-column grid of safety feature items above a row of tabs. Each handled tab logs an
 * analytics event through MobclickAgent and then opens a web page, or an activity for the
 * education tab on older Android versions. onCreateView inflates the layout, registers a broadcast
 * receiver, binds the views and then fills the grid. onDestroy unregisters the receiver through
 * the same activity.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.wo.R;
import cn.com.wo.activity.XCImageActivity;
import cn.com.wo.adapter.FamilyGuardAdapter;
import cn.com.wo.config.AppConfig;
import cn.com.wo.cache.AppConfigData;
import cn.com.wo.http.domain.NamedCount;
import cn.com.wo.util.AppUtils;

import java.util.ArrayList;
import com.umeng.analytics.MobclickAgent;

public class FamilyGuardianFragment extends BaseFragment implements View.OnClickListener
{

	private RecyclerView recyclerView;
	private LinearLayout communityTab;
	private LinearLayout communityTab2;
	private LinearLayout communityTab3;
	private LinearLayout healthTab;
	private LinearLayout eduTab;
	/**
	 * Registered in onCreateView and unregistered in onDestroy; onReceive compares the action with
	 * AppConfig.quiceAction and AppConfig.loginAction.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(AppConfig.quiceAction))
			{
			}
			else if (action.equals(AppConfig.loginAction))
			{

			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.family_guar_layout_2, null);
		// Paired with unregisterReceiver in onDestroy; both calls go through getActivity(), the
		// hosting activity.
		AppUtils.registerActionReceiver(getActivity(), networkReceiver);
		// initViews must come first, because loadFamilyList sets its adapter on the recyclerView
		// that initViews looks up.
		initViews(view);
    	loadFamilyList();
		return view;

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.i("Messer", "FamilyGuardian: onCreate");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver(networkReceiver);
	}

	private void loadFamilyList()
	{
		// Items come from AppConfigData and go straight into a new adapter, with no network call.
		ArrayList<NamedCount> list = AppConfigData.createSafetyFeatureItems();
		FamilyGuardAdapter adapter = new FamilyGuardAdapter(getActivity(), list);
		recyclerView.setAdapter(adapter);
	}

	private void initViews(View view)
	{
		recyclerView = (RecyclerView) view.findViewById(R.id.family_recycler);
		communityTab=(LinearLayout) view.findViewById(R.id.comm_tab_inte_item_1);
		communityTab2=(LinearLayout) view.findViewById(R.id.comm_tab_inte_item_2);
		communityTab3=(LinearLayout) view.findViewById(R.id.comm_tab_inte_item_3);
		healthTab=(LinearLayout) view.findViewById(R.id.comm_tab_2_item_1);
		eduTab=(LinearLayout) view.findViewById(R.id.edu_tab_inte_item_1);
		// Three columns per row, so six items fill two rows.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		communityTab.setOnClickListener(this);
		communityTab2.setOnClickListener(this);
		communityTab3.setOnClickListener(this);
		healthTab.setOnClickListener(this);
		// All five tabs share this fragment's onClick, which dispatches on the view id.
		eduTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{	
		// Each handled tab first records an analytics event and then opens its page through
		// AppUtils.startUrlActivity.
		switch(v.getId())
		{
		case R.id.comm_tab_inte_item_1:
			MobclickAgent.onEvent(getActivity(), "kuandaijiaofei");
			AppUtils.startUrlActivity(getActivity(), "http://broadband.example/bj/broadband/header.jsp?channel=wk");
			break;
		case R.id.comm_tab_inte_item_3:
			MobclickAgent.onEvent(getActivity(), "waimai");
			AppUtils.startUrlActivity(getActivity(), "http://i.waimai.meituan.com");
			break;
		case R.id.comm_tab_2_item_1:
			MobclickAgent.onEvent(getActivity(), "jdjk");
			AppUtils.startUrlActivity(getActivity(), "https://jrunion.jd.com/s/vayqee?uid=YOUR_UID");
			break;
		case R.id.edu_tab_inte_item_1:
			MobclickAgent.onEvent(getActivity(), "xiaocongxuetang");
			// On Lollipop (API 21) and newer the course opens as a URL; older versions start
			// XCImageActivity instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				AppUtils.startUrlActivity(getActivity(), "http://course.example/course/index.html");
			}
			else
			{
				Intent intent=new Intent(getActivity(),XCImageActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
