/*
 * ListView adapter that draws one row per blocked SMS record from a list of SiftedSmsEntity. Rows
 * are inflated from the current skin, and their child views are cached in a ViewHolder stored as
 * the view's tag, so recycled rows skip the findViewById lookups. Each row shows a read marker,
 * the sender with the contact name when one is known, the formatted date, and the body prefixed by
 * the block reason in bold.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.List;

public final class SmsLogAdapter extends BaseAdapter {
    private List<SiftedSmsEntity> entities;
    private Context context;

    public SmsLogAdapter(Context context, List<SiftedSmsEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Replaces the backing list by reference and tells the attached ListView to redraw.
     */
    public void setEntities(List<SiftedSmsEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list; an empty one yields zero rows, which lets the ListView show
        // its empty view.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater applies no parent-based layout params
            // to the row root.
            convertView = ThemeManager.getSkin().getInflater().inflate(ThemeManager.getSkin().getLayout("filter_sms_log_list_item_layout"), null);
            holder.pointView = (ImageView) convertView.findViewById(ThemeManager.getSkin().getId("point"));
            holder.addressView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("address"));
            holder.bodyView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("body"));
            holder.dateView = (TextView) convertView.findViewById(ThemeManager.getSkin().getId("date"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SiftedSmsEntity entity = entities.get(position);
        // readState 0 gets the orange dot, and any other value gets the gray one.
        if (entity.readState == 0) {
            holder.pointView.setImageDrawable(ThemeManager.getSkin().getDrawable("tp_point_orange"));
        } else {
            holder.pointView.setImageDrawable(ThemeManager.getSkin().getDrawable("tp_point_gray"));
        }
        String name = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource().getDisplayName(entity.address, false);
        String addressInfo;
        // Appends the contact name in parentheses, e.g. address 12345 with the name Home shows as
        // 12345(Home); an empty name leaves just the address.
        if (!EmptyChecks.isEmpty(name)) {
            addressInfo = new StringBuilder(entity.address)
                    .append("(")
                    .append(name)
                    .append(")")
                    .toString();
        } else {
            addressInfo = entity.address;
        }
        holder.addressView.setText(addressInfo);
        holder.dateView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss, entity.date));
        // The text goes through Html.fromHtml, so the reason appears bold in black before the
        // body, e.g. the reason Ad gives [Ad] followed by the message. Markup inside the body is
        // interpreted too.
        String body = new StringBuilder()
                .append("<font color='#000000'><b>")
                .append("[").append(entity.block_reason.getReason()).append("]</b></font>")
                .append(entity.body)
                .toString();
        holder.bodyView.setText(Html.fromHtml(body));
        return convertView;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    final class ViewHolder {
        ImageView pointView;
        TextView addressView;
        TextView bodyView;
        TextView dateView;
    }
}
