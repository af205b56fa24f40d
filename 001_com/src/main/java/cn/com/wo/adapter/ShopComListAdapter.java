/*
 * Shows shop list entries with a title, a points value tinted orange and a logo image. The list is
 * supplied through setShopComList and must be set before the list view asks for a count, because
 * getCount reads its size.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;
import cn.com.wo.http.domain.ShopListBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class ShopComListAdapter extends BaseAdapter{
	
	private Context context ;
	private ArrayList<ShopListBean> ShopList;

	public ShopComListAdapter(Context c){
		context = c ;
	}
	@Override
	public int getCount() {
		return ShopList.size();
	}

	@Override
	public Object getItem(int position) {
		return ShopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater ln =LayoutInflater.from(context) ;
		ShopListBean bean = ShopList.get(position) ;
		// A new row is inflated on every call, and convertView is not reused.
		View v = ln.inflate(R.layout.shop_commlist, null) ;
		TextView titleText = (TextView) v.findViewById(R.id.tv_shplistc);
		Log.i("shopdataper", "shoptitle" + bean.getTitle());
		titleText.setText(bean.getTitle());
		TextView pointText = (TextView) v.findViewById(R.id.tv_shoplistc);
		// The point is wrapped in a font tag and passed through Html.fromHtml so that only that
		// text is coloured. For a point of 300 the markup is <font color=#e69837>300</font>.
		String pointHtml	= "<font color=#e69837>" + bean.getPoint() + "</font>" ;
		pointText.setText(Html.fromHtml(pointHtml));
		ImageView im = (ImageView) v.findViewById(R.id.iv_shoplistc) ;
		// The bigbannerdd placeholder is shown while loading, for an empty URI and on failure.
		ImageLoader.getInstance().displayImage(bean.getLogo(), im,new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bigbannerdd)
		.showImageForEmptyUri(R.drawable.bigbannerdd)
		.showImageOnFail(R.drawable.bigbannerdd)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(0)).build());
		return v;
	}
	public void setShopComList(ArrayList<ShopListBean> shopComList) {
		this.ShopList = shopComList;
	}
}
