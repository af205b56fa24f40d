/*
 * Shows recommended items as a list of image rows; tapping an image opens FindWebView with the
 * whole CommendBean passed as the Parcelable extra "FindBean".
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.wo.R;
import cn.com.wo.activity.FindWebView;
import cn.com.wo.http.domain.CommendBean;
import cn.com.wo.util.ImageLoader;

import java.util.List;

public class CommendListAdapter extends BaseAdapter {
	private Context context;
	private List<CommendBean> items;
	
	public CommendListAdapter(Context c,List<CommendBean> items) {
		this.context =c;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		// getItem and getItemId return fixed values (null and 0), so callers that need a row's
		// bean must look it up in the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated for every call and convertView is not used, so each scroll
		// rebuilds the row and reloads its image.
		View v = inflater.inflate(R.layout.find_item_list_item, null);
		ImageView iv = (ImageView) v.findViewById(R.id.find_item_list_item_iv);

		final CommendBean bean = items.get(index);
		ImageLoader.displayImage(bean.getImageUrl(), iv);
		
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FindWebView.class);
				Bundle b= new Bundle();
				b.putParcelable("FindBean", bean);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
		return v;
	}

}
