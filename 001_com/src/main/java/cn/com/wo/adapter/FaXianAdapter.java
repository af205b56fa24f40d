/*
 * Feeds a list view with one row per CommendBean, showing its name, its content text and a picture
 * fetched through the shared ImageLoader. The list comes only from setmCommendBean, which must run
 * before the view asks for a count, because getCount reads its size directly.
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
import cn.com.wo.http.domain.CommendBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FaXianAdapter extends BaseAdapter{
	
	private Context context ;
	/**
	 * Held by reference, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<CommendBean> mCommendBean;
	
	public FaXianAdapter(Context c){
		context = c ;
	}
	
	@Override
	public int getCount() {
		return mCommendBean.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommendBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater ln =LayoutInflater.from(context) ;
		CommendBean bean = mCommendBean.get(position) ;
		// Each call inflates a fresh row and ignores convertView, so no state carries from one row
		// to the next.
		View v = ln.inflate(R.layout.faxian_item, null) ;
		TextView tv = (TextView) v.findViewById(R.id.comm_title) ;
		tv.setText(bean.getActNm());
		TextView tv1 = (TextView) v.findViewById(R.id.comm_conn) ;
		tv1.setText(bean.getActCon());
		ImageView im = (ImageView) v.findViewById(R.id.comm_pic) ;
		// Loading, empty-URI and failure all show the same bigbannerdd placeholder, and a corner
		// radius of 0 leaves the picture square-cornered even though it passes through the rounded
		// displayer.
		ImageLoader.getInstance().displayImage(bean.getPath(), im,new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bigbannerdd)
		.showImageForEmptyUri(R.drawable.bigbannerdd)
		.showImageOnFail(R.drawable.bigbannerdd)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(0)).build());
		return v;
	}  
	
	
	
	public void setmCommendBean(List<CommendBean> mCommendBean) {
		this.mCommendBean = mCommendBean;
	}


}
