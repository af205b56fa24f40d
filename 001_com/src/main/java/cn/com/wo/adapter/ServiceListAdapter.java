/*
 * Binds news items as titled image tiles in a RecyclerView through EtmItemHolder; tapping the
 * image opens the item's URL through AppUtils.startUrlActivity. The first picture is shown when
 * getPics() has any, and the drawable zhaiweitu otherwise, so items without pictures still get a
 * tile and a working tap.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.wo.R;
import cn.com.wo.cache.EtmItemHolder;
import cn.com.wo.http.domain.NewsItem;
import cn.com.wo.http.domain.PicInfo;
import cn.com.wo.util.AppUtils;
import cn.com.wo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<EtmItemHolder>{

	private Context context;
	private ArrayList<NewsItem> items;

	@Override
	public void onBindViewHolder(EtmItemHolder holder, int position) {
		bindItem(holder, position);
	}

	@Override
	public EtmItemHolder onCreateViewHolder(ViewGroup parent, int view_type) {
		return inflateViewHolder(parent, view_type);
	}

	public ServiceListAdapter(Context c, ArrayList<NewsItem> items) {
		this.context = c;
		this.items = items;
	}

	public EtmItemHolder inflateViewHolder(ViewGroup parent, int view_type) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.etm_item_layout, parent, false);
		return new EtmItemHolder(v);
	}

	public void bindItem(EtmItemHolder holder, int position) {
		// Final so that the click listener opens this row's URL; rebinding a recycled holder sets
		// a new listener, replacing the old one.
		final NewsItem item = items.get(position);
		holder.text.setText(item.getTitle());

		List<PicInfo> pics = item.getPics();
		if (pics != null && pics.size() > 0) {
			ImageLoader.displayImage(pics.get(0).getUrl(), holder.image);

			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils.startUrlActivity(context, item.getUrl());
				}
			});
		} else {
			// An overload of displayImage takes a drawable resource id for the fallback tile.
			ImageLoader.displayImage(R.drawable.zhaiweitu, holder.image);
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AppUtils.startUrlActivity(context, item.getUrl());
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}
