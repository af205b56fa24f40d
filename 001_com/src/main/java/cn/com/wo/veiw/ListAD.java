/*
 * Shows one advertising image in a layout inflated into this LinearLayout, loading the picture of
 * the list's first ad from its path through the shared Universal Image Loader instance.
 */
package cn.com.wo.veiw;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.wo.http.domain.HomeAdItem;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * 广告图片控件，显示列表中第一条广告的图片
 */
public class ListAD extends LinearLayout implements View.OnClickListener{
	private Context mContext;
	private static final String TAG="ListAD";
	private ImageView imageView;
	private ArrayList<HomeAdItem> ads;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private View view;
	
	public ListAD(Context context,ArrayList<HomeAdItem> ads) {
		super(context);
		this.mContext=context;
		this.ads=ads;
		// The image loader gets its default settings before initView asks it to display anything.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(2130903101, this);
		initView(view);
	}

	public void initView(View view) {
		imageView=(ImageView) view.findViewById(2131230967);
		// The list must hold at least one ad, because get(0) throws on an empty list.
		HomeAdItem firstAd=ads.get(0);// 取第一条广告
		Log.i(TAG, "home newsda path is" + firstAd.getPTH());
		// 根据图片地址加载网络图片
		imageLoader.displayImage(firstAd.getPTH(), imageView);
		
		//添加点击事件
		imageView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	}

	// 设置广告图片地址集合
		public void setAds(ArrayList<HomeAdItem> ads) {
			// This only stores the list; the shown image is not reloaded, since initView runs only
			// from the constructor.
			this.ads=ads;
		}
}
