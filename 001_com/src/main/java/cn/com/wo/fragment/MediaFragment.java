/*
 * Fetches a news list on a background thread and shows it in a three-column grid, above three tabs
 * that each log an analytics event and open a web page. onCreateView registers a broadcast
 * receiver, binds the views and then starts the request. The worker thread passes its result
 * through handleMediaResult to the main-thread handler. The handler either sets a
 * ServiceListAdapter (11115) or shows a failure toast (11116). onDestroy unregisters the receiver.
 */
package cn.com.wo.fragment;

import cn.com.wo.base.BaseFragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.wo.R;
import cn.com.wo.adapter.ServiceListAdapter;
import cn.com.wo.config.AppConfig;
import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.params.NewsListParams;
import cn.com.wo.http.response.NewsResponse;
import cn.com.wo.http.NewsHttp;
import cn.com.wo.util.AppUtils;

import java.util.ArrayList;
import com.umeng.analytics.MobclickAgent;

public class MediaFragment extends BaseFragment implements View.OnClickListener
{
	private RecyclerView recyclerView;
	
	private LinearLayout readTab;
	private LinearLayout musicTab;
	private LinearLayout videoTab;
	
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
			case 11115:
				// Matches what handleMediaResult posts for 11115, the value of response.getNews();
				// each new adapter replaces any earlier one.
				ArrayList<NewsItem> list = (ArrayList<NewsItem>) msg.obj;
				ServiceListAdapter adapter = new ServiceListAdapter(
						getActivity(), list);
				recyclerView.setAdapter(adapter);
				break;
			case 11116:
				// The fragment may be detached by the time the worker thread finishes, so the
				// toast is shown only while there is an activity.
				if (getActivity() != null)
				{
					Toast.makeText(getActivity(), "数据获取失败",
							Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.etm_layout, null);
		AppUtils.registerActionReceiver(getActivity(), networkReceiver);
		initViews(view);
		// initViews runs first, so the recyclerView exists when the handler later sets the
		// adapter.
		loadData();
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		getActivity().unregisterReceiver(networkReceiver);
	}

	private void initViews(View view)
	{
		recyclerView = (RecyclerView) view.findViewById(R.id.etm_recycler);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		readTab=(LinearLayout) view.findViewById(R.id.etm_nav_tab_item_bottom_1);
		musicTab=(LinearLayout) view.findViewById(R.id.etm_nav_tab_item_bottom_2);
		videoTab=(LinearLayout) view.findViewById(R.id.etm_nav_tab_item_bottom_3);
		readTab.setOnClickListener(this);
		musicTab.setOnClickListener(this);
		videoTab.setOnClickListener(this);
	}

	private void loadData()
	{
		// Fixed request arguments, passed as strings in the order requestMediaList names them:
		// type, page, size, category, count.
		requestMediaList("q", "0", "5", "2", "20");
	}
	
	private void requestMediaList(final String type, final String page,
			final String size, final String category, final String count)
	{
		// The request runs off the main thread; handleMediaResult also runs on this worker thread
		// and only posts messages.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NewsResponse response = new NewsHttp()
						.getNews(
								getActivity(),
								new NewsListParams(getActivity(), type, page, size, category, count));
				handleMediaResult(response);
			}
		}).start();
	}
	
	private void handleMediaResult(NewsResponse response)
	{
		// A null response and one that is not valid both post 11116; only a valid response posts
		// the list.
		if (response != null)
		{
			if (response.isValid())
			{
				ArrayList<NewsItem> list = response.getNews();
				Message message = new Message();
				message.obj = list;
				message.what = 11115;
				handler.sendMessage(message);
			}
			else
			{
				Message message = new Message();
				message.what = 11116;
				handler.sendMessage(message);
			}
		}
		else
		{
			Message message = new Message();
			message.what = 11116;
			handler.sendMessage(message);
		}
	}
	@Override
	public void onClick(View v)
	{
		// Each tab records its analytics event before opening its page through
		// AppUtils.startUrlActivity; ids without a case do nothing.
		switch(v.getId())
		{
		case R.id.etm_nav_tab_item_bottom_1:
			MobclickAgent.onEvent(getActivity(), "yuedu");
			AppUtils.startUrlActivity(getActivity(), "http://reader.example/pps/AVrEVv");
			break;
		case R.id.etm_nav_tab_item_bottom_2:
			MobclickAgent.onEvent(getActivity(), "yinyue");
			AppUtils.startUrlActivity(getActivity(), "http://music.example/?cid=0012");
			break;
		case R.id.etm_nav_tab_item_bottom_3:
			MobclickAgent.onEvent(getActivity(), "shipin");
			AppUtils.startUrlActivity(getActivity(), "http://video.example/tv/display/main.jsp?channel=home");
			break;
		default:
			break;
		}
	}
}
