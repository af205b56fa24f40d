/*
 * Turns VirusLogEntity records into scan log rows showing the time, the outcome and two counts.
 * Rows reuse their views through a LogItemViewHolder held in the view's tag. Every label comes
 * from the skin held by ThemeManager. Which second count and label a row shows depends on a check
 * against the module key provider, made again on each bind.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.List;
import java.util.Locale;

public final class ScanLogAdapter extends BaseAdapter {
    private Context context;
    public List<VirusLogEntity> items;

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public ScanLogAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and invalidates the adapter, so the list redraws from scratch.
     */
    public final void setItems(List<VirusLogEntity> items) {
        this.items = items;
        this.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    private VirusLogEntity getItemAt(int position) {
        // A null list, a negative position or a position past the end gives null, and the row is
        // returned unfilled.
        return this.items != null && position >= 0 && position < this.items.size()?this.items.get(position):null;
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LogItemViewHolder holder = null;
        if(convertView == null) {
            holder = new LogItemViewHolder();
            int layoutId = ThemeManager.getSkin().getLayout("av_log_item");
            convertView = ThemeManager.getSkin().getLayoutInflater().inflate(layoutId, (ViewGroup)null);
            holder.timeView = (TextView)convertView.findViewById(ThemeManager.getSkin().getResId("av_log_item_time_tv"));
            holder.resultView = (TextView)convertView.findViewById(ThemeManager.getSkin().getResId("av_log_item_scan_result_tv"));
            holder.virusCountView = (TextView)convertView.findViewById(ThemeManager.getSkin().getResId("av_log_item_virus_tv"));
            holder.virusTitleView = (TextView)convertView.findViewById(ThemeManager.getSkin().getResId("av_log_item_virus_title_tv"));
            holder.pseudoCountView = (TextView)convertView.findViewById(ThemeManager.getSkin().getResId("av_log_item_pseudo_tv"));
            holder.pseudoTitleView = (TextView)convertView.findViewById(ThemeManager.getSkin().getResId("av_log_item_pseudo_title_tv"));
            convertView.setTag(holder);
        } else {
            holder = (LogItemViewHolder)convertView.getTag();
        }

        VirusLogEntity entity = this.getItemAt(position);
        if(entity != null) {
            // The time is formatted with DateFormatUtil's year-month-day hour-minute pattern.
            holder.timeView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd__HH_mm, entity.time));
            // The first number is the sum of the virus and danger counts; for example, virus 2 and
            // danger 1 show as 3, written with the default locale's digits.
            holder.virusCountView.setText(String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(entity.virus + entity.danger)}));
            int count;
            // When the key provider matches the primary key "01", the second number is the suspect
            // count under the privacy label. Otherwise it is the pseudo count under the pseudo
            // label. The virus label is the same in both branches.
            if (ModuleFacade.getKeyProvider().matchesPrimaryKey("01")) {
                count = entity.suspect;
                holder.virusTitleView.setText(ThemeManager.getSkin().getStringByName("av_log_result_virus"));
                holder.pseudoTitleView.setText(ThemeManager.getSkin().getStringByName("av_log_result_privacy"));
            } else {
                count = entity.pseudo;
                holder.virusTitleView.setText(ThemeManager.getSkin().getStringByName("av_log_result_virus"));
                holder.pseudoTitleView.setText(ThemeManager.getSkin().getStringByName("av_log_result_pseudo"));
            }

            holder.pseudoCountView.setText(String.format(Locale.getDefault(), "%d", new Object[]{Integer.valueOf(count)}));
            // Results -2, -1 and 0 pick the cloud, cancel and finish texts. Any other value leaves
            // resultView with whatever text the recycled view last had.
            if(-2 == entity.result) {
                holder.resultView.setText(ThemeManager.getSkin().getStringByName("av_log_cloud_result"));
            } else if(-1 == entity.result) {
                holder.resultView.setText(ThemeManager.getSkin().getStringByName("av_log_cancel"));
            } else if(entity.result == 0) {
                holder.resultView.setText(ThemeManager.getSkin().getStringByName("av_log_finish"));
            }
        }

        return convertView;
    }
}
