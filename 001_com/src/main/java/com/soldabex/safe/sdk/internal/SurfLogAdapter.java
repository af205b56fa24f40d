/*
 * Shows risky URL log entries in a ListView. Each row is inflated from a skin layout and shows a
 * dot coloured by read state, the entry's type, its date formatted to the second, and its
 * description. Rows are recycled through a ViewHolder kept in the view tag. setEntities swaps the
 * backing list and refreshes the list.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.List;

public final class SurfLogAdapter extends BaseAdapter {

    private Context context;
    private List<RiskyUrlEntity> entities;

    /**
     * Caches the four row widgets so a recycled row skips the findViewById lookups. It is stored
     * as the row view's tag.
     */
    static final class ViewHolder {
        public ImageView pointView;
        public TextView typeView;
        public TextView dateView;
        public TextView descView;
    }

    public SurfLogAdapter(Context context, List<RiskyUrlEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Replaces the reference rather than copying the contents, so the caller's list becomes the
     * adapter's data. notifyDataSetChanged makes the ListView ask for the count and the rows
     * again.
     */
    public void setEntities(final List<RiskyUrlEntity> logs) {
        this.entities = logs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null before the ListView asks for a count, because size is called
        // on it directly.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflation happens only when there is no view to recycle. Every later row reuses the
            // holder taken from the tag.
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(ThemeManager.getSkin().getLayout("filter_surf_log_content_layout"), null);
            holder.pointView = (ImageView) convertView.findViewById(ThemeManager.getSkin().getId("point"));
            holder.typeView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("type"));
            holder.dateView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("date"));
            holder.descView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("desc"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RiskyUrlEntity riskyUrlEntity = entities.get(position);
        // A readState of 0 marks an unread entry and gets the orange dot. Any other value, for
        // example 1, gets the gray dot.
        if (riskyUrlEntity.readState == 0) {
            holder.pointView.setImageDrawable(ThemeManager.getSkin().getDrawable("tp_point_orange"));
        } else {
            holder.pointView.setImageDrawable(ThemeManager.getSkin().getDrawable("tp_point_gray"));
        }
        holder.typeView.setText(riskyUrlEntity.type);
        holder.dateView.setText(DateFormatUtil.format(
                DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss, riskyUrlEntity.date));
        holder.descView.setText(riskyUrlEntity.desc);
        return convertView;
    }
}
