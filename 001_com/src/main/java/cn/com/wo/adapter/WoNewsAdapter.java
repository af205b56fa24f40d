/*
 * Shows a list of ToutiaoMessage news items, one row per item with title, source, time, indented
 * content and an optional image. The ArrayList passed to the constructor is kept by reference and
 * read directly by getCount, getItem and getView, so changes to it appear after
 * notifyDataSetChanged. Each getView call inflates and binds a new row, and images are fetched
 * through the shared ImageLoader with the options field.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.domain.ToutiaoMessage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class WoNewsAdapter extends BaseAdapter {
	private ArrayList<ToutiaoMessage> list;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Same settings as the video list: one placeholder for loading, empty URI and failure, memory
	 * and disk caching, and radius 0, which gives square corners.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.rectangle2) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.rectangle2) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.rectangle2) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
			.build();

	public WoNewsAdapter(Context context, ArrayList<ToutiaoMessage> list) {
		super();
		this.list = list;
		layoutinf = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is replaced by a freshly inflated row on every call, so the holder is filled
		// each time and never stored in a tag.
		convertView = layoutinf.inflate(R.layout.wo_news_adapter, null);
		ViewHodler viewHodler = new ViewHodler();
		viewHodler.title = (TextView) convertView.findViewById(R.id.news_title);
		viewHodler.content = (TextView) convertView
				.findViewById(R.id.news_content);
		viewHodler.time = (TextView) convertView.findViewById(R.id.news_time);
		viewHodler.comeFrom = (TextView) convertView
				.findViewById(R.id.news_come_from);
		viewHodler.image = (ImageView) convertView.findViewById(R.id.news_img);
		ToutiaoMessage itemToutiaoMeg = list.get(position);
		String image = itemToutiaoMeg.getImageUrl();
		// An item without an image URL skips the loader and leaves the ImageView as the layout
		// defines it. Because the row is new, no earlier item's picture can appear there.
		if (!TextUtils.isEmpty(image)) {
			imageLoader.displayImage(image, viewHodler.image, options);
		}
		viewHodler.comeFrom.setText(itemToutiaoMeg.getComeFrom());
		// A tab is prepended so the content starts indented. A null content prints as a tab
		// followed by the word null, since Java string concatenation turns null into "null".
		viewHodler.content.setText("\t" + itemToutiaoMeg.getContent());
		viewHodler.title.setText(itemToutiaoMeg.getTitle());
		viewHodler.time.setText(itemToutiaoMeg.getTime());
		return convertView;
	}

	private LayoutInflater layoutinf;

	class ViewHodler {
		TextView title;
		TextView comeFrom;
		ImageView image;
		TextView content;
		TextView time;
	}
}
