/*
 * Pager adapter for the home grid, where each page is a view from mViewList showing up to four
 * BaseOperation entries. Page p shows entries 4p to 4p+3 of mDataArrayList. When a page becomes
 * primary, setPrimaryItem looks up its four image and text slots into shared fields. setData then
 * fills those slots, loads images through the ImageLoader singleton and wires taps to
 * AppUtil.openActivity. Both lists come from the setters and must be set before the pager asks for
 * pages.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.http.domain.BaseOperation;
import cn.com.wo.util.AppUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class BaseOAdapter extends PagerAdapter {
	Context context;

	private ArrayList<View> mViewList;

	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * 首页数据
	 */
	private ArrayList<BaseOperation> mDataArrayList;

	/**
	 * Initialises the shared ImageLoader with its default configuration. The display options cache
	 * images in memory and on disk and honour EXIF orientation.
	 */
	public BaseOAdapter(Context context) {
		this.context = context;

		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	/**
	 * The page count comes from mViewList alone. With 10 entries, 3 views cover indices 0 to 11,
	 * and the last page shows only entries 8 and 9.
	 */
	@Override
	public int getCount() {// 返回数量

		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * Pages are pre-built views that are added to the container and returned as their own key,
	 * matching the identity check in isViewFromObject.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViewList.get(position));
		return mViewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mViewList.get(position));
	}

	/**
	 * Slot views of the current primary page. Every setPrimaryItem call overwrites them, and
	 * setData reads them.
	 */
	private View view;
	private TextView tv1, tv2, tv3, tv4;
	private ImageView iv1, iv2, iv3, iv4;

	/**
	 * Runs each time the pager sets the primary page, not only when the page is created, so the
	 * slots are rebound and their listeners re-created on every call.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		view = (View) object;
		iv1 = (ImageView) view.findViewById(R.id.mainfragment_ivi_one);
		iv2 = (ImageView) view.findViewById(R.id.mainfragment_ivi_two);
		iv3 = (ImageView) view.findViewById(R.id.mainfragment_ivi_three);
		iv4 = (ImageView) view.findViewById(R.id.mainfragment_ivi_four);
		tv1 = (TextView) view.findViewById(R.id.mainfragment_tv1);
		tv2 = (TextView) view.findViewById(R.id.mainfragment_tv2);
		tv3 = (TextView) view.findViewById(R.id.mainfragment_tv3);
		tv4 = (TextView) view.findViewById(R.id.mainfragment_tv4);
		setData(position);
	}

	/**
	 * Fills four slots from entries position*4 to position*4+3. For example, position 2 with 10
	 * entries puts entry 8 in slot 1 and entry 9 in slot 2. Slots 3 and 4 are hidden because 10 is
	 * not greater than 10 or 11.
	 */
	private void setData(int position) {
		// 组织数据和绑定图片
		/************************************ 数据1 ***************************************/
		if (mDataArrayList.get(position * 4) != null) {
			// Slot 1 is filled only when its entry is non-null. Unlike slots 2 to 4, it has no
			// size check and is never hidden.
			final BaseOperation baseOperation = mDataArrayList
					.get(position * 4);
			
			tv1.setText(baseOperation.getBasNm());
			if (baseOperation.getPath() != null) {

				imageLoader.displayImage(baseOperation.getPath(), iv1, options);
			}
			// A tap opens the entry's Android package with its link through AppUtil.openActivity.
			// The entry is a final local, so each listener keeps its own item.
			iv1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i("wyfgogogo","baseOperation.getLik() is ::"+baseOperation.getLik());
					AppUtil.openActivity(context,
							baseOperation.getAndroidPackage(),
							baseOperation.getLik());
				}
			});
		}

		/************************************ 数据2 ***************************************/

		if (mDataArrayList.size() > position * 4 + 1) {
			final BaseOperation baseOperation = mDataArrayList.get(position * 4 + 1);
			tv2.setText(baseOperation.getBasNm());
			if (baseOperation.getPath() != null) {

				imageLoader.displayImage(baseOperation.getPath(), iv2,
						options);
			}
			iv2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtil.openActivity(context,
							baseOperation.getAndroidPackage(),
							baseOperation.getLik());
				}
			});
		} else {
			// A missing entry hides both its image and its title.
			iv2.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
		}
		/************************************ 数据3 ***************************************/

		if (mDataArrayList.size() > position * 4 + 2) {
			final BaseOperation baseOperation = mDataArrayList.get(position * 4 + 2);
			tv3.setText(baseOperation.getBasNm());
			if (baseOperation.getPath() != null) {

				imageLoader.displayImage(baseOperation.getPath(), iv3,
						options);
			}
			
			iv3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i("wyfgogogo","urlbaseOperation is :"+baseOperation.getLik());
					
					AppUtil.openActivity(context,
							baseOperation.getAndroidPackage(),
							baseOperation.getLik());
				}
			});
		} else {
			iv3.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
		}
		/************************************ 数据4 ***************************************/

		if (mDataArrayList.size() > position * 4 + 3) {
			final BaseOperation baseOperation = mDataArrayList.get(position * 4 + 3);
			tv4.setText(baseOperation.getBasNm());
			if (baseOperation.getPath() != null) {

				imageLoader.displayImage(baseOperation.getPath(), iv4,
						options);
			}
			iv4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppUtil.openActivity(context,
							baseOperation.getAndroidPackage(),
							baseOperation.getLik());
				}
			});
		} else {
			iv4.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
		}

	}

	/**
	 * Must be set before the pager reaches setPrimaryItem, since setData indexes this list.
	 */
	public void setmDataArrayList(ArrayList<BaseOperation> mDataArrayList) {
		this.mDataArrayList = mDataArrayList;
	}

	/**
	 * Must be set before the adapter is attached, because getCount reads this list.
	 */
	public void setmViewList(ArrayList<View> mViewList) {
		this.mViewList = mViewList;
	}

}
