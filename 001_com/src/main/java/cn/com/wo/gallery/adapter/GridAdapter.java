/*
 * Supplies grid cells that show thumbnails of local image paths, one cell per entry in the list
 * given to the constructor. getView inflates or reuses a cell, tags its image view with the path
 * and asks the gallery ImageLoader for a thumbnail. A bitmap already in memory is set at once;
 * otherwise a placeholder is shown, and the loader's callback later finds the view in the grid by
 * that path tag. The tag is what ties a late asynchronous result back to the right cell after
 * views are recycled.
 */
package cn.com.wo.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.wo.R;
import cn.com.wo.gallery.loader.ImageLoader;
import cn.com.wo.gallery.widget.ThumbnailImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;

/**
 * 	此类用于图库的显示图片的adapter
 */
public class GridAdapter extends BaseAdapter{
	
	/**
	 * Options for the Universal Image Loader, used only by the handler below for message what == 1;
	 * the same placeholder is shown while loading, for an empty URI and on failure.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()		
	.showImageOnLoading(R.drawable.friends_sends_pictures_no)
	.showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
	.showImageOnFail(R.drawable.friends_sends_pictures_no)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new SimpleBitmapDisplayer())
	.build();
	
	
	
	
	/**
	 * 图片路径
	 */
	private List<String> paths;
	
	/**
	 * 缩放后的图片大小
	 */
	private Point thumbSize = new Point(200, 200);
	
	/**
	 * Searched by path tag in the load callback; a recycled cell carries its new path as tag, so a
	 * late result for the old path no longer matches it.
	 */
	private GridView gridView;
	
	/**
	 * checked状态
	 */
	private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	
	
	protected LayoutInflater inflater;
	
	Context context;
	
	
	/**
	 * The list is kept by reference, so its size at each getCount call sets how many cells the
	 * grid shows.
	 */
	public GridAdapter(Context context, List<String> paths, GridView gridView) {
		super();
		this.context = context;
		this.paths = paths;
		this.gridView = gridView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final String path = paths.get(position);
		ChildViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_grid_child_item, null);
			viewHolder = new ChildViewHolder();
			viewHolder.image = (ThumbnailImageView) convertView.findViewById(R.id.child_image);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
			// A recycled cell still shows the previous path's bitmap, so it is reset to the
			// placeholder before being retagged.
			viewHolder.image.setImageResource(R.drawable.friends_sends_pictures_no);
		}
		viewHolder.image.setTag(path);
		
		//ImageLoader it is image Load Class
		Bitmap bitmap = ImageLoader.getInstance().load(path, thumbSize, new ImageLoader.LoadCallback() {
			@Override
			public void onImageLoaded(Bitmap bitmap, String path) {
				// Runs on the thread that called getView, through the Handler the loader makes
				// there; the view is looked up by tag rather than through viewHolder, because the
				// holder may belong to another path by now.
				ImageView imageView = (ImageView) gridView.findViewWithTag(path);
				if (bitmap != null && imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
		
		// A non-null result came from the memory cache and no background job was queued, so the
		// callback will not fire for this call.
		if (bitmap != null) {			
			viewHolder.image.setImageBitmap(bitmap);
		} else {
			viewHolder.image.setImageResource(R.drawable.friends_sends_pictures_no);
			
		}
		return convertView;
	}
	
	/**
	 * Pairs a target view with a file path and travels in msg.obj for message code 1 of the
	 * handler below.
	 */
	class LoadTask{
		ImageView imageView;
		String path;
		
	}
	
	/**
	 * Bound to the thread that creates the adapter; for what == 1 it displays the task's path as a
	 * file URI through the Universal Image Loader, and any other code is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				LoadTask task = (LoadTask)msg.obj;
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://"+task.path, task.imageView, displayOptions);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Stored as the cell's tag so a recycled cell's views are reached without another
	 * findViewById.
	 */
	public static class ChildViewHolder {
		public ImageView image;
		public CheckBox checkBox;
	}

}
