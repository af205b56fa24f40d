package cn.com.wo.cache;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.wo.R;

/**
 * View holder of one feature of the family-guard list (family_guar_item): its icon and name.
 */
public class FamilyItemHolder extends RecyclerView.ViewHolder {

	public final ImageView image;
	public final TextView text;

	public FamilyItemHolder(View itemView) {
		super(itemView);
		image = (ImageView) itemView.findViewById(R.id.family_item_image);
		text = (TextView) itemView.findViewById(R.id.family_item_text);
	}
}
