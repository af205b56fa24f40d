/*
 * Pages a ViewPager through banner ads, one full-size ImageView per HomeAdItem, loading each
 * picture from its PTH path. The page view itself is the key object the pager tracks:
 * instantiateItem adds and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it again. Tapping a banner records an analytics event and opens FaXConentActivity with
 * the ad's title and link. setmDataArrayList must be called before the pager is attached, because
 * getCount reads the list size.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.wo.R;
import cn.com.wo.activity.FaXConentActivity;
import cn.com.wo.domain.ToutiaoMessage;
import cn.com.wo.fragment.WoZFragment;
import cn.com.wo.http.domain.HomeAdItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HomeADAdapter extends PagerAdapter {
	
	private static final String TAG = "HomeADAdapter" ;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options ;
	Context context;
	private ArrayList<HomeAdItem> mDataArrayList ;
	public HomeADAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The object passed in is the ImageView that instantiateItem returned, which is why the cast
	 * holds.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object) ;
	}

	@Override
	public int getCount() {
		Log.i("wyfgogogo", "mDataArrayList.size():"+mDataArrayList.size());
		return mDataArrayList.size() ;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(context) ;
		// FIT_XY stretches the picture to fill the whole page whatever its aspect ratio.
		view.setScaleType(ImageView.ScaleType.FIT_XY) ;
		final HomeAdItem item = mDataArrayList.get(position) ;
		String pth = item.getPTH() ;
		Log.i(TAG, "AD ADPATER PTH is " + pth) ;
		ImageLoader.getInstance().displayImage(pth, view,new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bigbannerdd)
		.showImageForEmptyUri(R.drawable.bigbannerdd)
		.showImageOnFail(R.drawable.bigbannerdd)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(0)).build());
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToutiaoMessage msg = new ToutiaoMessage() ;
				msg.setTitle(item.getAdNm());
				msg.setImageUrl(item.getPTH());
				msg.setUrl(item.getLnk());
				MobclickAgent.onEvent(context,"ad touch");
				Intent intent = new Intent(context,FaXConentActivity.class) ;
				intent.putExtra("title", item.getAdNm()) ;
				intent.putExtra("lnk", item.getLnk()) ;
				intent.putExtra("toutiao_message", msg) ;
				// Sets the shared static flag on WoZFragment before the launch; nothing in this
				// adapter clears it again.
				WoZFragment.isFromAction = true ;
				// Required because context may be an application or other non-Activity context,
				// and starting an activity from such a context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
				context.startActivity(intent) ;
			}
		});
		container.addView(view) ;
		return view ;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public void setmDataArrayList(ArrayList<HomeAdItem> mDataArrayList) {
		this.mDataArrayList = mDataArrayList;
	}

}
