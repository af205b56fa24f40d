/*
 * Lists saved messages with title, source, content, time and an optional picture, recycling rows
 * through a ViewHodler kept in each view's tag. In edit mode each row shows a delete control.
 * Tapping it sends a remove request to the server on a background thread, drops the item from the
 * in-memory list and refreshes at once, without waiting for the reply. The phone number read from
 * DataPreferences at construction identifies the user in that request.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.DBHelper;
import cn.com.wo.domain.SaveMessage;
import cn.com.wo.http.DelCollect;
import cn.com.wo.http.request.DelCollectRequest;

import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.sql.SQLException;
import java.util.ArrayList;

public class SaveMessageAdapter extends BaseAdapter {
	
	protected static final String TAG = "SaveMessageAdapter";
	private boolean isEdit ;
	private ListView listView ;
	private LayoutInflater layoutinf;
	Context mContext;
	String number ;
	private DBHelper mDbHelper ;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	DisplayImageOptions  options = new DisplayImageOptions.Builder()
	 .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
	
	ArrayList<SaveMessage> list;
	private Dao<SaveMessage, Integer> saveMessageDao;
	private ArrayList<SaveMessage> dataList;


	public SaveMessageAdapter(Context mContext, ArrayList<SaveMessage> list,ListView listView, boolean edit ) {
		this.isEdit = edit ;
		this.listView = listView ;
		this.list = list ;
		this.layoutinf = LayoutInflater.from(mContext);
		this.mContext = mContext;
		DataPreferences dp = DataPreferences.getInstance(mContext) ;
		// Read only once, here, so later changes to the stored number are not picked up by this
		// adapter.
		number = dp.getPhoneNumber() ;
	}
	
	private void databaseDelete(SaveMessage sm) {
		mDbHelper = DBHelper.getInstance(mContext) ;
		try {
			saveMessageDao = mDbHelper.getSaveMessageDao();
			dataList = (ArrayList<SaveMessage>) saveMessageDao.queryForAll();
			for (int i = 0; i < dataList.size(); i++) {
				if (sm.getContent() != null) {
					String body = dataList.get(i).getContent();
					if (body != null) {
						if (body.equals((sm.getContent()))) {
							saveMessageDao.delete(dataList.get(i)) ;
						}
					}else{
						saveMessageDao.delete(dataList.get(i)) ;
					}
				}
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Runs the DelCollect network call off the main thread, building the request from the context,
	 * the phone number and the message ids. The result is only logged when it reports success, and
	 * a failed request changes nothing on screen, because the caller has already removed the row.
	 */
	final void delCollect(final String ids) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DelCollectRequest request = new DelCollectRequest(mContext , number , ids) ;
				DelCollect delCollect = new DelCollect() ;
				if (delCollect.getResponeObject(mContext, request).getResult()) {
					Log.i(TAG, "is true");
				}
			}
		}).start();
	}
	
	

	private void setOnClickListener(ViewHodler vh , SaveMessage sm, final int position) {
		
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
		final ViewHodler vh;
		if (convertView != null) {
			// Recycled rows already hold their holder in the tag, so the view lookups happen only
			// when a row is first inflated.
			vh = (ViewHodler) convertView.getTag();
		} else {
			convertView = layoutinf.inflate(R.layout.save_list_item, null);
			vh = new ViewHodler();
			vh.title = (TextView) convertView.findViewById(R.id.content_title);
			vh.comefrom = (TextView) convertView.findViewById(R.id.come_from);
			vh.content = (TextView) convertView.findViewById(R.id.content_detail);
			vh.delete = (TextView) convertView.findViewById(R.id.delete_img) ;
			vh.time = (TextView) convertView.findViewById(R.id.content_time) ;
			vh.image = (ImageView) convertView.findViewById(R.id.message_pic);
			convertView.setTag(vh);
		}
		final SaveMessage sm = list.get(position) ;
		String imageUrl = sm.getImageUrl() ;
		// A null or empty URL must both cancel any load still running for this recycled ImageView
		// and clear the image. Otherwise a late download, or the previous row's bitmap, would
		// appear on a message that has no picture.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, vh.image, options) ;
		} else {
			imageLoader.cancelDisplayTask(vh.image) ;
			vh.image.setImageDrawable(null) ;
		}
		
		
		if (isEdit) {
			vh.delete.setVisibility(View.VISIBLE);
			// Rebound on each call so the listener captures the message now at this position.
			vh.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The request goes out with the ids before the local removal, and the two
					// steps are independent, so the row disappears even if the server call fails.
					delCollect(sm.getIds()) ;
					list.remove(sm) ;
					notifyDataSetChanged() ;
				}
			});
		} else {
			vh.delete.setVisibility(View.GONE);
		}
		

		vh.content.setText(sm.getContent());
		vh.title.setText(sm.getTitle());
		vh.comefrom.setText(sm.getComeFrom()) ;
		vh.time.setText(sm.getTime()) ;
		return convertView;
	}
	class ViewHodler {
		TextView title;
		TextView comefrom;
		TextView content;
		TextView time ;
		TextView delete ;
		ImageView image ;
	}
}
