/*
 * First-launch guide: onCreate builds a three-page ViewPager with three dot indicators.
 * ViewPagerAdapter serves the pre-inflated views from the Views list. MyOnPageChangeListener holds
 * the activity, marks the dot for the selected page and wires the start button on the last page.
 * Pressing that button opens ShanPinActivity, stores first run as false through DataPreferences
 * and finishes this screen. The listener and the adapter both reach into the activity's lists by
 * page position.
 */
package cn.com.wo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.wo.base.BaseActivity;
import cn.com.wo.data.DataPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动软件显示的界面 引导
 * 
 */

@SuppressLint("ResourceAsColor")
public class FirstLaunchActivity extends BaseActivity {
	private RelativeLayout layout;
	private ViewPager mViewPager;
	boolean mSecondSeen = false;
	RelativeLayout mlayout;
	/**
	 * Views holds the three guide pages in order, and mPoint holds the matching dots, so index n
	 * of one belongs to index n of the other.
	 */
	List<View> Views;
	List<ImageView> mPoint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usage);
		InitViewPager();
	}

	/**
	 * Inflates the three guide layouts and pairs them with the three dots. The listener indexes
	 * both lists by page position 0 to 2, so the two lists must stay the same length.
	 */
	private void InitViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.first_viewpager);
		mlayout = (RelativeLayout) findViewById(R.id.table_layout);
		ImageView mPoint1 = (ImageView) findViewById(R.id.v_dot1);
		ImageView mPoint2 = (ImageView) findViewById(R.id.v_dot2);
		ImageView mPoint3 = (ImageView) findViewById(R.id.v_dot3);
		Views = new ArrayList<View>();
		mPoint = new ArrayList<ImageView>();

		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.usage_first, null);
		View view2 = inflater.inflate(R.layout.usage_secd, null);
		View view3 = inflater.inflate(R.layout.usage_third, null);

		// 加入页卡列表
		Views.add(view1);
		Views.add(view2);
		Views.add(view3);

		mPoint.add(mPoint1);
		mPoint.add(mPoint2);
		mPoint.add(mPoint3);

		mViewPager.setAdapter(new ViewPagerAdapter(this, Views));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));

		// 设置当前点为选中状态
		if (mPoint != null) {// 判断是否为空
			if (mPoint.size() > 0) {// 判断长度
				// The listener is attached after setCurrentItem(0), so it never marks page 0 at
				// startup; this line does it instead.
				mPoint.get(0).setImageResource(R.drawable.dot_selected);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides layout while it is visible and otherwise closes the guide. Returning false
		// leaves every key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (layout != null && layout.getVisibility() == View.VISIBLE) {
				layout.setVisibility(View.GONE);
			} else {
				this.finish();
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * viewpage的监听器
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		DataPreferences df ;
		final FirstLaunchActivity activity;
		
		public MyOnPageChangeListener(FirstLaunchActivity activity) {
			this.activity = activity;
			df = DataPreferences.getInstance(activity);
		}

		/**
		 * 当选择的时候将小圆点背景变为选中状态
		 */
		@Override
		public void onPageSelected(int position) {
			// Every selection makes the indicator layout visible, whatever the page.
			activity.mlayout.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				activity.mPoint.get(0).setImageResource(R.drawable.dot_selected);
				activity.mPoint.get(1).setImageResource(R.drawable.dot_normal);
				activity.mPoint.get(2).setImageResource(R.drawable.dot_normal);
				break;
			case 1:
				activity.mPoint.get(1).setImageResource(R.drawable.dot_selected);
				activity.mPoint.get(0).setImageResource(R.drawable.dot_normal);
				activity.mPoint.get(2).setImageResource(R.drawable.dot_normal);

				break;
			case 2:
				activity.mPoint.get(2).setImageResource(R.drawable.dot_selected);
				activity.mPoint.get(1).setImageResource(R.drawable.dot_normal);
				activity.mPoint.get(0).setImageResource(R.drawable.dot_normal);

				// The start button lives on the third page and only gets its listener once that
				// page is selected. The listener opens the splash screen and clears the first-run
				// flag, so UsageActivity skips the guide on later launches.
				activity.Views.get(position)
				.findViewById(R.id.but_start)
				.setOnClickListener(
						new View.OnClickListener() {// 进入程序主界面
							public void onClick(View v) {
								//启动闪屏页
								activity.startActivity(new Intent(activity, ShanPinActivity.class));
								//第一次标记设置为false
								DataPreferences.getInstance(activity).setFirstRun(false);
								activity.finish();
							}
						});
				break;

			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * Serves the views from the given list as pages, and each view is used as its own page key.
	 */
	public static class ViewPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		final FirstLaunchActivity activity;
		
		public ViewPagerAdapter(FirstLaunchActivity activity,List mListViews) {
			super();
			this.activity = activity;
			this.mListViews = mListViews;// 构造方法，参数是页卡
		}

		/**
		 * Removes only the view from the pager; the list keeps it, so instantiateItem can add the
		 * same view again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		/**
		 * Adds the page view at child index 0 and returns that same view, which is why
		 * isViewFromObject is an identity check.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

	}

}
