package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.List;

/**
 * Rows of the blocked call log: number (with contact name), block reason and time; setData swaps
 * the list and redraws.
 */
public final class SpamCallLogAdapter extends BaseAdapter {
    private List<FilteredCallEntity> entities;
    private Context context;

    public SpamCallLogAdapter(Context context, List<FilteredCallEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public void setData(List<FilteredCallEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ThemeManager.getSkin().getInflater().inflate(ThemeManager.getSkin().getLayout("filter_call_log_list_item_layout"), null);
            holder.pointView = (ImageView) convertView.findViewById(ThemeManager.getSkin().getId("point"));
            holder.numberView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("address"));
            holder.reasonView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("body"));
            holder.dateView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("date"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FilteredCallEntity entity = entities.get(position);
        holder.pointView.setImageDrawable(ThemeManager.getSkin().getDrawable(entity.readState == 0 ? "tp_point_orange" : "tp_point_gray"));
        if (EmptyChecks.isEmpty(entity.name)) {
            holder.numberView.setText(entity.number);
        } else {
            holder.numberView.setText(entity.number + "(" + entity.name + ")");
        }
        holder.reasonView.setText(entity.block_reason == null ? "" : entity.block_reason.getReason());
        holder.dateView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss, entity.time));
        return convertView;
    }

    final class ViewHolder {
        ImageView pointView;
        TextView numberView;
        TextView reasonView;
        TextView dateView;
    }
}
