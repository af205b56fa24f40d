package cn.com.wo.cache;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;

/**
 * View holder of one item of the service list (etm_item_layout): its picture and title.
 */
public class EtmItemHolder extends RecyclerView.ViewHolder {

	public final ImageView image;
	public final TextView text;

	public EtmItemHolder(View itemView) {
		super(itemView);
		image = (ImageView) itemView.findViewById(R.id.etm_item_image);
		text = (TextView) itemView.findViewById(R.id.etm_item_text);
	}
}
