/*
 * Shows recommended activities as an image carousel. Each page loads its bean's image and opens
 * the bean's link when tapped, and the current page's title, content and date range fill the text
 * views. With a network, onCreateView fetches a fresh list on a background thread, and GetCommData
 * also caches that list; offline, it reads the list cached under "comm". Either path stores the
 * list in alCommendBeans and then calls commItem, which installs a new adapter on the UI thread.
 * The adapter reads alCommendBeans directly, so the field must be set before commItem runs.
 */
package cn.com.wo.commend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.config.AppConfig;
import cn.com.wo.base.BaseFragment;
import cn.com.wo.R;
import cn.com.wo.constants.Constants;
import cn.com.wo.http.domain.CommendBean;
import cn.com.wo.util.AppUtil;
import cn.com.wo.util.ConnectUtil;
import cn.com.wo.util.TimeUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CommendFragment extends BaseFragment {
	private static final String TAG = "CommendFragment";

	/**
	 * Written by the fetch thread or the offline branch, and read by the adapter on the UI thread;
	 * it has to be assigned before commItem attaches the adapter.
	 */
	List<CommendBean> alCommendBeans;

	ViewPager view_pager;
	TextView tv_tit, tv_time, tv_con;
	RelativeLayout rl_tuijian;

	ProgressBar progressBar1;

	/**
	 * Posted through runOnUiThread so the fetch thread can call it; it hides the spinner and
	 * attaches a fresh adapter that reads the current list.
	 */
	final void commItem() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar1.setVisibility(View.GONE);
				view_pager.setAdapter(new MyPagerAdapter(CommendFragment.this));

			}
		});

	}

	/**
	 * Runs the request off the UI thread. A null result, which comes from a missing response or a
	 * false result flag, only hides the spinner. A non-empty list is shown, and an empty list
	 * hides the spinner and shows a short toast.
	 */
	private void getHttpData() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<CommendBean> fetchedBeans = null;
				fetchedBeans = GetCommData.callCommInterface(getActivity());
				// A fragment that has left its screen meanwhile has no activity to post to.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				if (fetchedBeans == null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressBar1.setVisibility(View.GONE);
						}
					});
				} else {
					if (fetchedBeans.size() > 0) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setVisibility(View.GONE);
							}
						});
						// Assigned on the worker thread before commItem posts the adapter, so
						// getCount sees the new list.
						alCommendBeans = fetchedBeans;
						commItem();
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setVisibility(View.GONE);
								Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();

							}
						});
					}

				}

			}
		}).start();
	}

	public ImageLoader imageLoader = ImageLoader.getInstance();

	int[] Images = new int[] { R.drawable.ic_empty, R.drawable.ic_empty, R.drawable.ic_empty, R.drawable.ic_empty, R.drawable.ic_empty, R.drawable.ic_empty };

	private void initView(View parent) {
		rl_tuijian = (RelativeLayout) parent.findViewById(R.id.rl_tuijian);
		view_pager = (ViewPager) parent.findViewById(R.id.view_pager);
		tv_tit = (TextView) parent.findViewById(R.id.tv_tit);
		tv_time = (TextView) parent.findViewById(R.id.tv_time);
		tv_con = (TextView) parent.findViewById(R.id.tv_con);
		progressBar1 = (ProgressBar) parent.findViewById(R.id.progressBar1);
		// The margin from the dimension resource sets the gap between adjacent pages.
		int pageMargin = getResources().getDimensionPixelSize(R.dimen.viewpager_margin_width);
		view_pager.setPageMargin(pageMargin);
		MyOnPageChangeListener listener = new MyOnPageChangeListener(this);
		view_pager.setOnPageChangeListener(listener);
		// Touches on the surrounding layout are forwarded to the pager, so a swipe that starts
		// outside the pager still turns pages.
		rl_tuijian.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return view_pager.dispatchTouchEvent(event);
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.commend, null);
		// Both the loader and the display options must be set up before any page is instantiated,
		// because instantiateItem uses them both.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
		initView(view);
		List<CommendBean> list;
		if (ConnectUtil.IsNetWorkAvailble(getActivity())) {
			Log.i("devlog", "AppConfig.isLoggedIn :" + AppConfig.isLoggedIn);
			Log.i("gaiside", "commendfragment" + AppConfig.isLoggedIn);
			// Both branches fetch; only a logged-in user sees the spinner made visible here.
			if (AppConfig.isLoggedIn) {
				progressBar1.setVisibility(View.VISIBLE);
				getHttpData();

			} else {
				getHttpData();
			}
		} else {
			// Offline fallback: reads the list that GetCommData last merged into the "comm" cache.
			list = CommCatch.getCommItem(getActivity(), "comm");
			if (list != null) {
				progressBar1.setVisibility(View.GONE);
				alCommendBeans = list;
				commItem();
			} else {
				progressBar1.setVisibility(View.GONE);
				// Without a network or a cached list, the carousel gets no adapter, and the toast
				// asks the user to connect.
				Toast.makeText(getActivity(), "请链接网络", Toast.LENGTH_SHORT).show();
			}

		}
		return view;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		CommendFragment fragment;

		public MyOnPageChangeListener(CommendFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// Redraws the surrounding layout at each scroll step while a page moves.
			if (fragment.rl_tuijian != null) {
				fragment.rl_tuijian.invalidate();
			}
		}

		@Override
		public void onPageSelected(int position) {
			Log.i(TAG, "onPageSelected" + position);
		}
	}

	/**
	 * Builds one ImageView per bean, and that view also serves as the page's key object.
	 */
	class MyPagerAdapter extends PagerAdapter {
		CommendFragment fragment;

		MyPagerAdapter(CommendFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.alCommendBeans.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(fragment.getActivity());
			final CommendBean bean = fragment.alCommendBeans.get(position);
			// The image is loaded by the loader from the bean's path, using the options built in
			// onCreateView.
			fragment.imageLoader.displayImage(bean.getPath(), imageView, fragment.options);
			((ViewPager) container).addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtil.openByUrl(fragment.getActivity(), bean.getLnk());
				}
			});

			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so an identity check is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// The pager calls this for the page currently shown, so the text views always describe
			// the visible page. The content text opens the same link as the image.
			super.setPrimaryItem(container, position, object);
			if (fragment.alCommendBeans.size() > 0) {
				final CommendBean bean = fragment.alCommendBeans.get(position);
				tv_tit.setText(bean.getActNm());
				tv_con.setText(bean.getActCon());
				tv_con.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtil.openByUrl(fragment.getActivity(), bean.getLnk());

					}
				});
				// The time line reads as the formatted start, then " - ", then the formatted end
				// date.
				String start = TimeUtil.getFormatDateString(bean.getPblDtTm());

				String end = TimeUtil.getFormatDateString(bean.getEndDtTm());
				tv_time.setText(start + " - " + end);
			}
		}

	}

	/**
	 * Stays null until onCreateView builds it.
	 */
	DisplayImageOptions options;

	// 通过反射清空 Fragment 的子 FragmentManager 引用
	@Override
	public void onDetach() {
		super.onDetach();
		Field childFragmentManager;
		// If the field is missing or cannot be set, the error is rethrown as a RuntimeException,
		// so detaching fails loudly instead of going on.
		try {
			childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
