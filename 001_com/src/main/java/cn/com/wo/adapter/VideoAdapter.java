/*
 * Binds a list of UmVideoBean items to list rows, each showing a title, a view count, a category
 * and a thumbnail. The list is supplied through setUmVideoBean after construction. getCount,
 * getItem and getView all read that list, so it must be set before the adapter is attached to a
 * list view. Rows are recycled through a holder stored in each view's tag, and thumbnails load
 * asynchronously through the shared ImageLoader using the options field.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.http.domain.UmVideoBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class VideoAdapter extends BaseAdapter{

	/*
	 * @param umVideoBean the umVideoBean to set
	 */
	public void setUmVideoBean(List<UmVideoBean> umVideoBean) {
		this.umVideoBean = umVideoBean;
	}

	@Override
	public int getCount() {
		return umVideoBean.size();
	}

	@Override
	public Object getItem(int position) {
		return umVideoBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so an id follows the slot rather than the item when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHold = null;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only once per inflated row.
		if(convertView!=null){
			viewHold = (ViewHodler) convertView.getTag();
		}else{
			// Inflated with no parent, so layout params declared on the row's root element are not
			// applied.
			convertView = layoutinf.inflate(R.layout.video_item, null);
			viewHold = new ViewHodler();
			viewHold.tv_voido_title = (TextView) convertView.findViewById(R.id.tv_voido_title);
			viewHold.tv_video_cont = (TextView) convertView.findViewById(R.id.tv_video_cont);
			viewHold.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			viewHold.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
			convertView.setTag(viewHold);
		}
		UmVideoBean umVideoBean = this.umVideoBean.get(position);
		viewHold.tv_voido_title.setText(umVideoBean.getTitle());
		viewHold.tv_video_cont.setText(umVideoBean.getViewCount());
		viewHold.tv_sort.setText(umVideoBean.getCategory());
		// Every bind calls the loader, including for recycled rows, so the ImageView is retargeted
		// to the current item's thumbnail.
		ImageLoader.getInstance().displayImage(umVideoBean.getThumbnail(), viewHold.iv_video, options);
		return convertView;
	}


	class  ViewHodler{
		TextView tv_voido_title;//标题
		TextView tv_sort;//种类
		TextView tv_video_cont;//播放次数
		ImageView iv_video;//缩略图
	}
	private Context context;
	private LayoutInflater layoutinf;
	private List<UmVideoBean> umVideoBean;

	/**
	 * The same placeholder covers loading, an empty URI and a failure, and images are cached in
	 * memory and on disk. A corner radius of 0 means bitmaps are drawn with square corners.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.rectangle2) // 设置图片下载期间显示的图片

	.showImageForEmptyUri(R.drawable.rectangle2) // 设置图片Uri为空或是错误的时候显示的图片

	.showImageOnFail(R.drawable.rectangle2) // 设置图片加载或解码过程中发生错误显示的图片

	.cacheInMemory(true) // 设置下载的图片是否缓存在内存中

	.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中

	.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片

	.build();

	/**
	 * Keeps the context and derives the inflater from it. The data list stays null until
	 * setUmVideoBean is called.
	 */
	public VideoAdapter(Context context) {
		this.context = context;
		this.layoutinf = LayoutInflater.from(context);
	}
}
