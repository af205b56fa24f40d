/*
 * Lists result categories as rows, each with a title and a formatted count colored by whether the
 * category is credible. The layout is inflated only when no recycled view is given. Because no
 * holder is kept, both text views are looked up again on every bind.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.List;

public final class VirusListAdapter extends BaseAdapter {
    private Context context;
    private List<ResultCategory> items;

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public VirusListAdapter(Context context, List<ResultCategory> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    private ResultCategory getItemAt(int position) {
        // A null list or a position at or past the size gives null, and the recycled row is
        // returned unchanged.
        return this.items != null && this.items.size() > position?this.items.get(position):null;
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SkinProxy skin = ThemeManager.getSkin();
        if(convertView == null) {
            int layoutId = ThemeManager.getSkin().getLayout("av_main_virus_item_layout");
            convertView = ThemeManager.getSkin().getLayoutInflater().inflate(layoutId, (ViewGroup)null);
        }

        ResultCategory entity1 = this.getItemAt(position);
        if(entity1 != null) {
            TextView itemView = (TextView)convertView.findViewById(skin.getResId("av_virus_tv"));
            itemView.setText(entity1.title);
            TextView counterView = (TextView)convertView.findViewById(skin.getResId("av_virus_counter_tv"));
            // The type value is the only argument to the skin's av_result_counter format string.
            // credible picks between the same two fixed colors that CloudResultPage uses.
            counterView.setText(skin.formatString("av_result_counter", new Object[]{Integer.valueOf(entity1.type)}));
            if(entity1.credible) {
                counterView.setTextColor(-14575885);
            } else {
                counterView.setTextColor(-2293760);
            }

            // Filled rows get a 60 dp minimum height.
            convertView.setMinimumHeight(DensityUtil.dpToPx(60.0F));
        }

        return convertView;
    }
}
