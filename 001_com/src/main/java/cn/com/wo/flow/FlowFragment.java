/*
 * Fragment that shows the user's data-plan summary and up to four package tiles, and refreshes the
 * package list on a pull-down. Number, network type, total and update time come from
 * DataPreferences, while the tiles come from the file cache that Flowutil reads. A pull starts a
 * worker thread that fetches the package list, writes it to that cache, and rebuilds the view on
 * the UI thread. The rebuild reads the cache again rather than the response. A function grid opens
 * one of five screens by index, and onDetach clears the child fragment manager by reflection.
 */
package cn.com.wo.flow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.wo.base.BaseFragment;
import cn.com.wo.R;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.http.FlowPackage;
import cn.com.wo.http.domain.FlowPAItem;
import cn.com.wo.http.request.AbsRequest;
import cn.com.wo.http.respone.FlowPackageRespone;
import cn.com.wo.util.AppUtil;
import cn.com.wo.util.LogUtil;
import cn.com.wo.util.TimeUtil;
import cn.com.wo.veiw.GongNengView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;
import java.util.List;

public class FlowFragment extends BaseFragment {
	/**
	 * Root view set in onCreateView; every findViewById in this class goes through it, so it is
	 * null before then.
	 */
	View inflate;
	DataPreferences preferences;
	GongNengView gnview;
	PullToRefreshScrollView flow_scroll;
	boolean showDetail = false;
	/**
	 * Process-wide singleton shared by every tile this fragment binds.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	private void init() {
		flow_scroll = (PullToRefreshScrollView) inflate
				.findViewById(R.id.flowfrag_scroll);
		// Only pulling down from the top triggers a refresh; pulling up from the bottom does
		// nothing.
		flow_scroll.setMode(Mode.PULL_FROM_START);
		flow_scroll
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// reflashData does its network work before coming back, so it runs on a
						// worker thread and the indicator is closed on the UI thread afterwards.
						new Thread(new Runnable() {
							@Override
							public void run() {
								reflashData();
								flow_scroll.post(new Runnable() {
									@Override
									public void run() {
										// onRefreshComplete changes the view, so it is posted back
										// to the UI thread instead of being called from the
										// worker.
										flow_scroll.onRefreshComplete();
									}
								});
							}
						}).start();
					}
				});
	}


	// 显示流量信息界面
	final void initFlowView() {
		// Reads only local state (preferences and the cache file) and makes no network call, so it
		// can run on every refresh.
		TextView packageText=(TextView) inflate.findViewById(R.id.flow_package);
		TextView numberText=(TextView) inflate.findViewById(R.id.flow_package_number);
		TextView net_type = (TextView) inflate.findViewById(R.id.flow_net);
		packageText.setText(preferences.getFlOW_TC_NAME());
		packageText.setText(preferences.getFlOW_TC_NAME());
		numberText.setText("本机号码：" + preferences.getUSER_NUMBER());
		net_type.setText("网别："+preferences.getFlOW_NET_TYPE());
		
		TextView total = (TextView) inflate.findViewById(R.id.flow_total);
		TextView updatetime = (TextView) inflate.findViewById(R.id.info_time);
		// The stored value is shown as is with "MB" appended; no unit conversion happens here.
		total.setText(preferences.getFlOW_TOTAL() + "MB");
		
		updatetime.setText(TimeUtil.getFormatDate(preferences.getFlOW_UPDATE_TIME()));
		LinearLayout runpackage_llayout=(LinearLayout) inflate.findViewById(R.id.runpackage_llayout);
		LinearLayout runpackage_llayout1=(LinearLayout) runpackage_llayout.findViewById(R.id.runpackage_llayout1);
		LinearLayout runpackage_llayout2=(LinearLayout) runpackage_llayout.findViewById(R.id.runpackage_llayout2);
		
		LinearLayout taocan_item_view1=(LinearLayout) runpackage_llayout1.findViewById(R.id.taocan_item_view1);
		LinearLayout taocan_item_view2=(LinearLayout) runpackage_llayout1.findViewById(R.id.taocan_item_view2);
		LinearLayout taocan_item_view3=(LinearLayout) runpackage_llayout2.findViewById(R.id.taocan_item_view3);
		LinearLayout taocan_item_view4=(LinearLayout) runpackage_llayout2.findViewById(R.id.taocan_item_view4);
		
		// A read failure or a missing cache gives the null or empty case below, which hides both
		// tile rows.
		List<FlowPAItem> list=Flowutil.getFlowPackageItems(getActivity());
		if (list==null||list.isEmpty()) {
			runpackage_llayout1.setVisibility(View.GONE);
			runpackage_llayout2.setVisibility(View.GONE);
		}else {
			int size=list.size();
			// Row layout by count: 4 or more shows both rows, 2 or 3 shows the first row only, and
			// 1 hides both rows. For example, with 3 items the third tile is bound but sits in the
			// hidden second row.
			if (size>=4) {
				runpackage_llayout1.setVisibility(View.VISIBLE);
				runpackage_llayout2.setVisibility(View.VISIBLE);
			}else {
				if (size==1) {
					runpackage_llayout1.setVisibility(View.GONE);
					runpackage_llayout2.setVisibility(View.GONE);
				}else {
					runpackage_llayout1.setVisibility(View.VISIBLE);
					runpackage_llayout2.setVisibility(View.GONE);
					
				}
			}
			// Item i goes to tile i+1, and items past index 3 fall to default and are dropped. A
			// tile with no item this time keeps whatever it showed before.
			for (int i = 0; i < size; i++) {
				FlowPAItem item=list.get(i);
				switch (i) {
				case 0:
					initItem(taocan_item_view1,item);
					
					break;
				case 1:
					initItem(taocan_item_view2,item);
					break;
				case 2:
					initItem(taocan_item_view3,item);
					break;
				case 3:
					initItem(taocan_item_view4,item);
					break;
				default:
					break;
				}
			}
		}
		
	}

	/**
	 * A null item leaves the tile untouched, with its old text, image and click handler.
	 */
	private void initItem(LinearLayout taocan_item_view,final FlowPAItem item) {
		if (item!=null) {
			ImageView iconView= (ImageView) taocan_item_view.findViewById(R.id.ImageView);
			TextView price =(TextView) taocan_item_view.findViewById(R.id.price);
			TextView flowValue =(TextView) taocan_item_view.findViewById(R.id.flowValue);
			TextView ProductName =(TextView) taocan_item_view.findViewById(R.id.ProductName);
			// Uses default_icon when the URL is empty or the load fails. Resetting the view first
			// keeps a previous item's picture from showing while the new one loads. Images are
			// cached on disk and fade in over 300 ms.
			DisplayImageOptions	options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_icon)
			.showImageOnFail(R.drawable.default_icon).resetViewBeforeLoading(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
           .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();
			// Called once per tile; after the first call, Universal Image Loader keeps its
			// existing configuration and ignores re-initialisation.
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
			imageLoader.displayImage(item.getPicUrl(), iconView, options);
			LogUtil.DZYJTT("ImageView taocan:"+item.getPicUrl());
			price.setText(item.getPrice());
			flowValue.setText(item.getFlowValue());
			ProductName.setText(item.getProductName());
			
			// item is captured as final, so each tile opens its own detail URL.
			taocan_item_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppUtil.openByUrl(getActivity(), item.getDetailUrl());
				}
			});
		}
	}
	
	// 数据刷新：请求并解析套餐数据，然后更新视图
	final void reflashData() {
		// Runs on a worker thread, and the fragment may already be detached, in which case nothing
		// is fetched or written.
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		FlowPackage flowPackage=new FlowPackage();
		FlowPackageRespone response = flowPackage.getResponeObject(
				activity, new AbsRequest(activity));
		if (response!=null) {
			List<FlowPAItem> items = response.getItems();
			// The cache is replaced only by a non-empty list, so a failed or empty response keeps
			// the previous packages on screen.
			if (items!=null&&!items.isEmpty()) {
				Flowutil.writeFlowPackageItems(activity, items);
			}
		}
		// This is reached even when the request fails, so the view, while attached, is rebuilt from
		// whatever the cache holds.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The activity reference was taken before the request, but the fragment may have
				// been removed meanwhile; rebuilding then would touch views that are gone.
				if (isAdded())
					initFlowView();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init() needs inflate set, and initFlowView() below needs preferences, so these three steps
		// must keep this order.
		inflate = inflater.inflate(R.layout.flow_view, null);
		init();
		preferences = DataPreferences.getInstance(getActivity());
		gnview = (GongNengView) inflate.findViewById(R.id.GongNengView);
		// Indices 0 to 4 each start one screen; any other index does nothing.
		gnview.setOnClickListener(new GongNengView.OnClickListener() {
			// 显示各个功能UI界面
				@Override
				public void onClick(int index) {
					Intent intent =null;
					switch (index) {
					case 0:
						 intent = new Intent(getActivity(),
								TiXingActivity.class);
						startActivity(intent);
						break;
					case 1:
						 intent = new Intent(getActivity(),
								LiuLiangQuXianTuDialog.class);
						startActivity(intent);
						break;
					case 2:
						 intent = new Intent(getActivity(),
								LiuLiangShiYongPaiHangActivity.class);
						startActivity(intent);
						break;
					case 3:
						 intent = new Intent(getActivity(),
						 PhoneActivity.class);
						 startActivity(intent);
						
						break;
					case 4:
						 intent = new Intent(getActivity(),
						 SmsActivity.class);
						 startActivity(intent);
					   
						break;
					default:
						break;
					}

				}
			});
		
		// The first display uses only cached data and preferences; new package data is fetched
		// only when the user pulls.
		initFlowView();
		return inflate;
	}

	// 通过反射清空 mChildFragmentManager
	@Override
	public void onDetach() {
		super.onDetach();
		// Runs after super.onDetach. If the support library has no field by this name, the
		// exception is rethrown unchecked, so detaching would crash instead of silently
		// continuing.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
