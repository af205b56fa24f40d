/*
 * Fills rows of the skin's search-result layout from a list of map-search POI entries, showing
 * each entry's name and address. Each row keeps a PoiHolder in its view tag, so getView looks up
 * the two TextViews only when it inflates a new row.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.List;

public final class PoiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, and count and items are read straight from it, so changes to the list
     * reach the screen only after notifyDataSetChanged.
     */
    private List<PoiInfo> pois;
    private LayoutInflater inflater;

    static final class PoiHolder {
        TextView nameView;
        TextView addressView;

        PoiHolder() {
        }
    }

    public PoiAdapter(Context context, List<PoiInfo> list) {
        this.context = context;
        this.pois = list;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {
        return this.pois.size();
    }

    public final Object getItem(int position) {
        return this.pois.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        View row;
        SkinProxy skin = ThemeManager.getSkin();
        PoiHolder poiHolder;
        // The skin layout needs views with ids tv_name and tv_address; findViewById returns null
        // if either is missing.
        if (view == null) {
            row = skin.findView("hc_serach_info_item_layout");
            poiHolder = new PoiHolder();
            poiHolder.nameView = (TextView) row.findViewById(skin.getResId("tv_name"));
            poiHolder.addressView = (TextView) row.findViewById(skin.getResId("tv_address"));
            row.setTag(poiHolder);
        } else {
            row = view;
            poiHolder = (PoiHolder) view.getTag();
        }
        // Both fields are read from the same PoiInfo at this position.
        poiHolder.nameView.setText(this.pois.get(position).name);
        poiHolder.addressView.setText(this.pois.get(position).address);
        return row;
    }
}
