/*
 * Shows news channels as a tabbed pager, one page per channel, backed by the list of channel
 * titles in alTitleBeans. The titles come from the cache read by ContextTitleCatch.getNewsTitle
 * under the key "title". If the cache is empty and the network is up, a background fetch through
 * GetContentTitleData supplies them instead. Once the list is set, newsTitleItem builds the
 * adapter on the UI thread and binds the pager and the tab indicator. Each page is a new
 * ContentItem, which receives its channel ID under "arg". onStart also starts a fetch whenever the
 * cache is empty, so with no cached titles both onCreateView and onStart may fetch.
 */
package cn.com.wo.content;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.com.wo.base.BaseFragment;
import cn.com.wo.R;
import cn.com.wo.http.domain.NewsTitleBean;
import cn.com.wo.util.ConnectUtil;

import com.tencent.tmsecure.utils.Log;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.List;

public class ContentFragment extends BaseFragment {

	/**
	 * Channel list that the adapter indexes for its count, titles and page arguments, so it must
	 * be set before any adapter is bound.
	 */
	List<NewsTitleBean> alTitleBeans;
	ViewPager vpPager;
	FragmentPagerAdapter adapter;
	TabPageIndicator indicator;
	ProgressBar progressBar1;

	private static final String TAG = "ContentFragment";

	/**
	 * If the fetch fails, only the spinner is hidden; the indicator stays hidden as init left it.
	 */
	private void getNewsTitleData() {
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread. Only a fetched list replaces alTitleBeans, which the
				// adapter reads on the UI thread, so a failed fetch never empties a bound pager.
				List<NewsTitleBean> titles = GetContentTitleData.callNewsTitleInterface(getActivity());
				// A fragment that has left its screen meanwhile has no activity to post to.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (titles != null) {
					alTitleBeans = titles;
					newsTitleItem();
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							progressBar1.setVisibility(ProgressBar.GONE);
						}
					});
				}
			}
		}).start();
	}

	private void init(View view) {
		vpPager = (ViewPager) view.findViewById(R.id.pager);
		progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		// ProgressBar.GONE is the View.GONE constant, so it works on the indicator too; the tabs
		// stay hidden until newsTitleItem binds them.
		indicator.setVisibility(ProgressBar.GONE);
	}

	/**
	 * One page per channel title; getItem builds a new ContentItem carrying the channel ID under
	 * "arg", which ContentItem.onCreateView reads back. FragmentPagerAdapter calls getItem only
	 * for pages its fragment manager does not already hold.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		final ContentFragment contentFragment;

		public TabPageIndicatorAdapter(ContentFragment contentFragment, FragmentManager fm) {
			super(fm);
			this.contentFragment = contentFragment;
		}

		@Override
		public int getCount() {
			return alTitleBeans.size();
		}

		public Fragment getItem(int position) {
			Fragment fragment = new ContentItem();
			Bundle args = new Bundle();
			args.putString("arg", alTitleBeans.get(position).getChannelID());
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return alTitleBeans.get(position).getChannelName();
		}
	}

	/**
	 * Posts to the UI thread because one caller runs on the fetch thread. Each call builds a fresh
	 * adapter from the current alTitleBeans. The indicator is bound after setAdapter, since it
	 * builds its tabs from the pager's adapter.
	 */
	final void newsTitleItem() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				adapter = new TabPageIndicatorAdapter(ContentFragment.this, getActivity()
						.getSupportFragmentManager());
				vpPager.setAdapter(adapter);
				indicator.setVisibility(ProgressBar.VISIBLE);
				progressBar1.setVisibility(ProgressBar.GONE);
				indicator.setViewPager(vpPager);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_pager, null);
		init(view);
		// Both branches prefer the cached titles; connectivity only decides whether a missing
		// cache leads to a fetch or to a toast with the spinner hidden.
		if (ConnectUtil.IsNetWorkAvailble(getActivity())) {
			List<NewsTitleBean> catceList = ContextTitleCatch.getNewsTitle(getActivity(), "title");
			if (catceList != null) {
				alTitleBeans = catceList;
				newsTitleItem();
			} else {
				getNewsTitleData();
			}
		} else {
			List<NewsTitleBean> catceList = ContextTitleCatch.getNewsTitle(getActivity(), "title");
			if (catceList != null) {
				alTitleBeans = catceList;
				newsTitleItem();
			} else {
				Toast.makeText(getActivity(), "请连接网络使用", Toast.LENGTH_SHORT).show();
				progressBar1.setVisibility(ProgressBar.GONE);
			}
		}
		return view;
	}

	/**
	 * Clears the support library's private child fragment manager field by reflection after
	 * detaching. If the field is missing or cannot be set, the detach fails with a
	 * RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs on every start, and starts a new fetch only while the cache holds no titles.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
		List<NewsTitleBean> getNewsTitle = ContextTitleCatch.getNewsTitle(getActivity(), "title");
		if (getNewsTitle == null) {
			getNewsTitleData();
		}
	}
}
