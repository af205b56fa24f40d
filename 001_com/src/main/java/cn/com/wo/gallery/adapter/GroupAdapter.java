/*
 * Supplies list rows for photo groups, each showing a cover thumbnail, a title and the image count
 * in parentheses. getView reuses or inflates a row, tags the thumbnail with the group's path and
 * asks the gallery ImageLoader for a bitmap, shown at once if cached or later through the
 * callback, which finds the view in the list by that tag. The requested thumbnail size is one
 * Point shared by all rows and is updated whenever a newly inflated thumbnail is measured.
 */
package cn.com.wo.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.gallery.loader.ImageLoader;
import cn.com.wo.gallery.model.PhotoGroup;
import cn.com.wo.gallery.widget.ThumbnailImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

	/**
	 * 图片的thum的大小
	 */
	private Point thumbSize = new Point(0, 0);

	private List<PhotoGroup> groups;

	/**
	 * Searched by path tag in the load callback, so a result only lands on a row still showing
	 * that group's path.
	 */
	private ListView listView;

	protected LayoutInflater inflater;
	
	/**
	 * Placeholder that the Universal Image Loader shows while loading, for an empty URI and on
	 * failure, with memory and disk caching on.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()		
	.showImageOnLoading(R.drawable.friends_sends_pictures_no)
	.showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
	.showImageOnFail(R.drawable.friends_sends_pictures_no)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();

	public GroupAdapter(Context context, List<PhotoGroup> groups,
			ListView listView) {
		super();
		this.groups = groups;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final PhotoGroup group = groups.get(position);
		final String path = group.getPath();
		GroupViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.gallery_grid_group_item,
					null);
			viewHolder.thumbnail = (ThumbnailImageView) convertView
					.findViewById(R.id.group_image);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.group_title);
			viewHolder.countView = (TextView) convertView
					.findViewById(R.id.group_count);
			viewHolder.thumbnail
					.setOnMeasureListener(new ThumbnailImageView.OnMeasureListener() {
						@Override
						public void onMeasured(int width, int height) {
							// Writes the measured size into the shared thumbSize, so rows loaded
							// after a measure request that size. Before any measure the point is 0
							// by 0, and ImageLoader.load replaces the zeros with 200 by 300 in
							// this same object.
							thumbSize.set(width, height);
						}
					});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
			viewHolder.thumbnail.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		viewHolder.titleView.setText(group.getTitle());
		// Shows, for example, "(12)" for a group of 12 images.
		viewHolder.countView.setText("(" + Integer.toString(group.getCount())
				+ ")");

		viewHolder.thumbnail.setTag(path);

		// The loader's cache key combines path and size, so the same group loaded before and after
		// a measure is looked up under different keys.
		Bitmap bitmap = ImageLoader.getInstance().load(path, thumbSize,
				new ImageLoader.LoadCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, String path) {
						// Runs on the thread that called getView; looking up by tag skips rows
						// that have since been reused for another group.
						ImageView imageView = (ImageView) listView
								.findViewWithTag(path);
						if (bitmap != null && imageView != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			viewHolder.thumbnail.setImageBitmap(bitmap);
		} else {
			viewHolder.thumbnail.setImageResource(R.drawable.friends_sends_pictures_no);
		}

		return convertView;
	}

	public static class GroupViewHolder {
		public ThumbnailImageView thumbnail;
		public TextView titleView;
		public TextView countView;
	}

}
