/*
 * Shows a list of NumberInfo entries as rows of phone number and time. The list given to the
 * constructor is held directly, not copied, so it must be non-null, and changes to it appear after
 * notifyDataSetChanged. Rows are inflated once from a skin layout and then reused through
 * NumberViewHolder.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.List;

/**
 * The type Number record adapter.
 */
public final class NumberRecordAdapter extends BaseAdapter {

    private Context context;
    private List<NumberInfo> items;

    /**
     * Instantiates a new Number record adapter.
     *
     * @param context   the context
     * @param recordLog the record log
     */
    public NumberRecordAdapter(Context context, List<NumberInfo> recordLog) {
        this.context = context;
        items = recordLog;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    /**
     * Gets record.
     *
     * @param position the position
     * @return the record
     */
    private NumberInfo getRecord(int position) {
        // No range check; position must be below getCount().
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumberViewHolder holder;
        if (convertView == null) {
            holder = new NumberViewHolder();
            int id = ThemeManager.getSkin().getLayoutId("cr_number_item_layout");
            convertView = ThemeManager.getSkin().getInflater().inflate(id, null);
            holder.phoneText = (TextView) convertView.findViewById(ThemeManager.getSkin()
                    .getViewId("call_record_item_phone_number"));
            holder.timeText = (TextView) convertView.findViewById(ThemeManager.getSkin()
                    .getViewId("call_record_item_time"));
            convertView.setTag(holder);
        } else {
            holder = (NumberViewHolder) convertView.getTag();
        }
        NumberInfo record = getRecord(position);
        // An empty number shows a fixed placeholder text; a number without attribution is shown
        // alone; otherwise both are joined, so number 555 with attribution A shows as "555(A)".
        String text = TextUtils.isEmpty(record.number) ? "未知"
                : TextUtils.isEmpty(record.attribution) ? record.number :
                String.format("%s(%s)", record.number, record.attribution);
        holder.phoneText.setText(text);
        // Full date down to the minute, unlike the time-only format used by the call record rows.
        holder.timeText.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy$MM$dd_HH_mm, record.time));
        return convertView;
    }

    final static class NumberViewHolder {
        TextView phoneText;
        TextView timeText;
    }
}
