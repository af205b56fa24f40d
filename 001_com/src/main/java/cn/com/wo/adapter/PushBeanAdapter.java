/*
 * Shows received push messages as title and content rows, with a delete control shown when the
 * adapter is built in edit mode. A delete removes the item from the in-memory list, deletes the
 * matching rows from the ORMLite store through DBHelper, and then refreshes the list. Rows are
 * recycled through a ViewHodler stored in each view's tag.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.db.DBHelper;
import cn.com.wo.domain.SaveMessage;
import cn.com.wo.http.domain.PushBean;

import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.sql.SQLException;
import java.util.ArrayList;

public class PushBeanAdapter extends BaseAdapter {
	
	protected static final String TAG = "SaveMessageAdapter";
	private boolean isEdit ;
	private ListView listView ;
	private LayoutInflater layoutinf;
	private Context mContext;
	private String number ;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	DisplayImageOptions  options = new DisplayImageOptions.Builder()
	 .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
	
	ArrayList<PushBean> list;
	Dao<PushBean, Integer> pushBeanDao ;
	private DBHelper mDbHelper ;
	private ArrayList<PushBean> dataList ;


	public PushBeanAdapter(Context mContext, ArrayList<PushBean> list,ListView listView, boolean edit ) {
		this.isEdit = edit ;
		this.listView = listView ;
		// The caller's list is kept by reference, so removals made here also change it.
		this.list = list ;
		this.layoutinf = LayoutInflater.from(mContext);
		this.mContext = mContext;
		DataPreferences dp = DataPreferences.getInstance(mContext) ;
		number = dp.getPhoneNumber() ;
	}
	
	/**
	 * Matches by title, not by identity: every stored PushBean whose m_ttl equals the given bean's
	 * is deleted, so two messages with the same title go together. If the bean's title is null
	 * nothing is deleted, and stored rows with a null title are skipped. The query and the deletes
	 * run on the calling thread, which here is the click handler. SQL errors are printed and
	 * swallowed, and the in-memory removal stays in place.
	 */
	final void databaseDelete(PushBean bean) {
		mDbHelper = DBHelper.getInstance(mContext) ;
		try {
			pushBeanDao = mDbHelper.getPushBeanDao();
			dataList = (ArrayList<PushBean>) pushBeanDao.queryForAll();
			for (int i = 0; i < dataList.size(); i++) {
				if (bean.getM_ttl() != null) {
					String body = dataList.get(i).getM_ttl();
					if (body != null) {
						if (body.equals((bean.getM_ttl()))) {
							pushBeanDao.delete(dataList.get(i)) ;
						}
					}
				}
			} 
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	
	private void deletePushBean(final PushBean bean) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					pushBeanDao.delete(bean) ;
					list = (ArrayList<PushBean>) pushBeanDao.queryForAll();
				} catch (Exception e) {
					e.printStackTrace();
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
		// A recycled row already carries the holder set in its tag below, so findViewById runs
		// only once for each inflated row.
		if (convertView != null) {
			vh = (ViewHodler) convertView.getTag();
		} else {
			convertView = layoutinf.inflate(R.layout.push_bean_item, null);
			vh = new ViewHodler();
			vh.title = (TextView) convertView.findViewById(R.id.content_title);
			vh.content = (TextView) convertView.findViewById(R.id.content_detail);
			vh.delete = (TextView) convertView.findViewById(R.id.delete_img) ;
			convertView.setTag(vh);
		}
		 final PushBean bean = list.get(position) ;
		 if (isEdit) {
				vh.delete.setVisibility(View.VISIBLE);
				// A new listener is set on every bind, so a recycled row deletes the bean now at
				// its position and not the one it was first built for.
				vh.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The in-memory removal comes first, so notifyDataSetChanged redraws
						// without the row even if the database delete fails.
						list.remove(bean) ;
                        databaseDelete(bean) ;
						notifyDataSetChanged() ;
					}
				});
			} else {
				vh.delete.setVisibility(View.GONE);
			}
		
		vh.content.setText(bean.getM_con());
		vh.title.setText(bean.getM_ttl());
		return convertView;
	}
	class ViewHodler {
		TextView title;
		TextView content;
		TextView delete ;
	}
}
