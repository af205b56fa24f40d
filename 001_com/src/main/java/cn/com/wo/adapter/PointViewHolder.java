/*
 * Caches the views of one point_recycler_item row when the holder is created, so
 * PointAdapter.bindItem can set the icon, badge and title without looking them up again.
 */
package cn.com.wo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.wo.R;

/**
 * 积分
 */
class PointViewHolder extends RecyclerView.ViewHolder{

    ImageView icon;
    TextView badge;
    /** 标题 */
    TextView title;
    /** 布局*/
    LinearLayout container;

    public PointViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.point_recycler_item_iv);
        badge = (TextView) itemView.findViewById(R.id.point_recycler_point_item_tv);
        title = (TextView) itemView.findViewById(R.id.point_recycler_item_tv);
        container = (LinearLayout) itemView.findViewById(R.id.point_recycler_item_ll);
    }
}
