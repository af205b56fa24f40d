/*
 * Binds point-task rows in a RecyclerView through PointViewHolder: each row shows the task name
 * and an icon, and a badge appears only when the task awards points.
 */
package cn.com.wo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.wo.R;
import cn.com.wo.http.domain.PointItem;

import java.util.ArrayList;

/**
 * 积分
 */
public class PointAdapter extends RecyclerView.Adapter<PointViewHolder>{

    private Context context;
    private ArrayList<PointItem> items;

    @Override
    public void onBindViewHolder(PointViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
        return inflateViewHolder(parent,view_type);
    }

    public PointAdapter(Context context,ArrayList<PointItem> items) {
        this.context = context;
        this.items = items;
    }

    public PointViewHolder inflateViewHolder(ViewGroup parent, int view_type){
        View v = LayoutInflater.from(context).inflate(R.layout.point_recycler_item, parent,false);
        return new PointViewHolder(v);
    }

    public void bindItem(PointViewHolder holder, int position){
        final PointItem item = items.get(position);
        Log.i("Messer","index_recycler_8_bean.getName(): " +item.getName());
        String point = item.getPoint();
        // The point value is compared as a string: exactly "0" gives the point7 icon and hides the
        // badge, and any other string gives point6 and a badge, e.g. "5" shows "+5".
        if("0".equals(point)){
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.point7));
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.point6));
            // Visibility is set in both branches because holders are recycled; a holder last bound
            // to a zero-point item would otherwise keep its badge hidden.
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText("+" + point);
        }
        holder.title.setText(item.getName());
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

}
