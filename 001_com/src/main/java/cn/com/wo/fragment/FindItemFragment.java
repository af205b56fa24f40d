/*
 * Loads recommended items on a background thread and shows them both as a list and as an
 * auto-advancing banner in the list header, with one dot indicator per item. The worker thread
 * hands results to the main-thread handler with what codes 1111 (list), 2222 (no data) and 1118
 * (advance banner), and only the handler touches views. showBanner starts a single-thread
 * scheduler that advances currentPage every three seconds and posts 1118. When the user swipes,
 * the page-change listener keeps currentPage and the highlighted dot in step. onDestroyView stops
 * the scheduler and drops pending 1118 messages.
 */
package cn.com.wo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.MApplication;
import cn.com.wo.R;
import cn.com.wo.adapter.CommendListAdapter;
import cn.com.wo.adapter.CommendPagerAdapter;
import cn.com.wo.http.CommendHttp;
import cn.com.wo.http.domain.CommendBean;
import cn.com.wo.http.params.EmptyParams;
import cn.com.wo.http.response.ActivityResponse;
import cn.com.wo.util.LogUtils2;
import cn.com.wo.view.RecyclerCoverFlow;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FindItemFragment extends Fragment
{
	private ListView listView;
	private ViewPager bannerPager;
	private LinearLayout pointContainer;
	private LinearLayout pointContainer2;
	private RecyclerCoverFlow coverFlow;
	private TextView emptyText;
	/**
	 * Replaced on each showBanner call and shut down in onDestroyView.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * Shared by the scheduler thread, which advances it, and the main thread, which sets it on a
	 * swipe and reads it in case 1118.
	 */
	private int currentPage = 0;
	/**
	 * The last dot created by addPointIndicators; clearBannerViews reaches the dot container
	 * through its parent.
	 */
	View pointView;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1111:
				LogUtils2.logInfo("Main", "COMM_SUCESS");
				// Only loadData posts 1111, and it does so only with a non-null ArrayList of
				// CommendBean.
				ArrayList<CommendBean> list = (ArrayList<CommendBean>) msg.obj;
				showListItems(list);
				showBanner(list);
				
				// An empty list still goes to both adapters; the empty text is shown after that.
				if (list.size() == 0)
				{
					emptyText.setVisibility(View.VISIBLE);
				}
				break;
			case 2222:
				Toast.makeText(MApplication.getAppContext(), "没有数据", Toast.LENGTH_SHORT).show();
				emptyText.setVisibility(View.VISIBLE);
				break;
			case 1118:
				bannerPager.setCurrentItem(currentPage);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.find_item_layout, null);
		initViews(view);
		loadData();
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (scheduler != null)
		{
			scheduler.shutdownNow();
		}
		// Removing queued 1118 messages keeps setCurrentItem from running against a view that is
		// gone.
		handler.removeMessages(1118);
	}

	private void initViews(View view)
	{
		listView = (ListView) view.findViewById(R.id.find_item_list);
		emptyText = (TextView) view.findViewById(R.id.find_text_noad);
		emptyText.setVisibility(View.GONE);
		View headerView = View.inflate(getActivity(),
				R.layout.find_item_title_layout, null);
		bannerPager = (ViewPager) headerView
				.findViewById(R.id.find_item_title_viewpager);
		pointContainer = (LinearLayout) headerView.findViewById(R.id.ad_points_1);
		pointContainer2 = (LinearLayout) headerView.findViewById(R.id.ad_points_2);
		coverFlow = (RecyclerCoverFlow) headerView.findViewById(R.id.find_item_cover);
		// The banner, the dots and the cover flow sit in a list header, so they scroll with the
		// list.
		listView.addHeaderView(headerView);
		bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			private int lastSelected = 0;

			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int pos)
			{
				currentPage = pos;
				// Disables the previous dot and enables the new one; lastSelected starts at 0,
				// which matches the dot that addPointIndicators enables first.
				pointContainer.getChildAt(lastSelected).setEnabled(false);
				pointContainer.getChildAt(pos).setEnabled(true);
				lastSelected = pos;
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	private void showListItems(ArrayList<CommendBean> list)
	{
		CommendListAdapter adapter1 = new CommendListAdapter(getActivity(),
				list);
		listView.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
	}

	/**
	 * 加载提示点
	 */
	private void addPointIndicators(ArrayList<CommendBean> list)
	{
		// Clearing first keeps repeated loads from stacking extra dots in the container.
		clearBannerViews();
		for (int i = 0; i < list.size(); i++)
		{
			pointView = new View(MApplication.getAppContext());
			pointView.setBackgroundResource(R.drawable.point_background);
			// Each dot is 18 by 18 pixels with a 5 pixel left gap; four items give four dots.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
			params.leftMargin = 5;
			pointView.setLayoutParams(params);
			pointView.setEnabled(false);
			pointContainer.addView(pointView);
		}
		// Index 0 exists because showBanner calls this method only for a non-empty list.
		pointContainer.getChildAt(0).setEnabled(true);
	}
	
	private void clearBannerViews()
	{
		if (pointView != null)
		{
			((ViewGroup) pointView.getParent()).removeAllViews();
		}
	}

	/**
	 * 显示广告图片
	 * 
	 * @param list
	 *            推荐数据集合
	 */
	private void showBanner(final ArrayList<CommendBean> list)
	{
		if (list.size() > 0)
		{
			addPointIndicators(list);
		}
		CommendPagerAdapter adapter = new CommendPagerAdapter(getActivity(),
				list);
		bannerPager.setAdapter(adapter);
		// A new executor each call; the earlier one is shut down first.
		if (scheduler != null)
		{
			scheduler.shutdownNow();
		}
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// First tick after one second, then every three seconds at a fixed rate.
		scheduler.scheduleAtFixedRate(new Runnable()

		{
			@Override
			public void run()
			{
				synchronized (bannerPager)
				{
					// Wraps back to the first page: with four items, page 3 becomes (3 + 1) % 4 =
					// 0.
					currentPage = (currentPage + 1) % list.size();
					Message message = new Message();
					message.what = 1118;
					// The page change itself happens in the handler on the main thread, because
					// this runnable runs on the scheduler's thread.
					handler.sendMessage(message);
				}
			}
		}, 1, 3, TimeUnit.SECONDS);
	}

	private void loadData()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// Runs the HTTP request off the main thread.
				ActivityResponse response = new CommendHttp().getCommend(getActivity(),new EmptyParams(getActivity()));
				if (response != null)
				{
					// A response that is not valid posts no message, so neither the list nor the
					// empty text changes.
					if (response.isValid())
					{
						ArrayList<CommendBean> list = response
								.getActivities();
						if (list != null)
						{
							Message message = new Message();
							message.obj = list;
							message.what = 1111;

							handler.sendMessage(message);
						}
						else
						{
							Message message = new Message();
							message.what = 2222;
							handler.sendMessage(message);
						}
					}
				}
				else
				{
					Message message = new Message();
					message.what = 2222;
					handler.sendMessage(message);
				}
			}
		}).start();
	}
}
