/*
 * Feeds a list view with ApkTaskEntry rows, each an inflated skin layout with an icon, a title and
 * a date line. setItems replaces the list by reference, and getView binds the entry at a position
 * into a recycled or newly inflated row whose child views are kept in a ScanItemViewHolder tag.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.List;

public final class IgnoreListAdapter extends BaseAdapter {
    /**
     * Held by reference; null counts as zero rows.
     */
    List<ApkTaskEntry> items;
    private Context context;

    public IgnoreListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ApkTaskEntry> items) {
        this.items = items;
        // Invalidating, not just notifying a change, tells the list view that the previous data
        // set is gone.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    private ApkTaskEntry getItemAt(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanItemViewHolder holder;
        View layout;
        // Without a recycled row, the layout and its three views are resolved by skin name once
        // and kept as the tag, so later reuse skips the lookups.
        if (convertView == null) {
            holder = new ScanItemViewHolder();
            int resId = ThemeManager.getSkin().getLayoutResId("av_result_item");
            layout = ThemeManager.getSkin().getLayoutInflater().inflate(resId, null);
            holder.iconView = (ImageView) layout.findViewById(ThemeManager.getSkin().getResId("av_result_item_icon_iv"));
            holder.titleView = (TextView) layout.findViewById(ThemeManager.getSkin().getResId("av_result_item_name_tv"));
            holder.summaryView = (TextView) layout.findViewById(ThemeManager.getSkin().getResId("av_result_item_time_tv"));
            layout.setTag(holder);
        } else {
            layout = convertView;
            holder = (ScanItemViewHolder) layout.getTag();
        }
        ApkTaskEntry item = items.get(position);
        Bitmap bitmap = ImageLoader.get(item.fileInfo);
        if (bitmap != null) {
            holder.iconView.setImageBitmap(bitmap);
        } else {
            // Used when the loader has no bitmap for the entry's file info.
            holder.iconView.setImageDrawable(ThemeManager.getSkin().getDrawable("ic_launcher"));
        }
        holder.titleView.setText(item.md5);
        // The entry's size field is what gets formatted as the date, in the yyyy$MM$dd pattern.
        holder.summaryView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy$MM$dd, item.size));
        // Keeps every row at least 60dp tall, converted to pixels for the current display.
        layout.setMinimumHeight(DensityUtil.dpToPx(60.0F));
        return layout;
    }
}
