/*
 * Lists SafeEntity records as rows that show only each record's address, using the skin's address
 * row layout. The skin is fetched once in the constructor, and each row keeps its TextView in an
 * AddressHolder tag so recycled rows skip the lookup.
 */
package com.soldabex.safe.sdk.internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.module.heartconnect.model.SafeEntity;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.List;

public final class SafeAddressAdapter extends BaseAdapter {
    private List<SafeEntity> addresses;
    private SkinProxy skin;

    public SafeAddressAdapter(List<SafeEntity> list) {
        this.addresses = list;
        this.skin = ThemeManager.getSkin();
    }

    public final int getCount() {
        return this.addresses.size();
    }

    public final Object getItem(int i) {
        return this.addresses.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        AddressHolder addressHolder;
        if (view == null) {
            // Inflating with a null parent means the layout_* attributes on the row's root element
            // are not applied.
            view = this.skin.getLayoutInflater().inflate(this.skin.getLayoutResId("hc_report_safe_address_item"), null);
            addressHolder = new AddressHolder();
            addressHolder.addressView = (TextView) view.findViewById(this.skin.getResId("hc_report_safe_item_tv"));
            view.setTag(addressHolder);
        } else {
            addressHolder = (AddressHolder) view.getTag();
        }
        // Reads the address at this position on every bind, so a recycled row always shows its
        // current record.
        addressHolder.addressView.setText(this.addresses.get(i).getAddress());
        return view;
    }

    static final class AddressHolder {
        public TextView addressView;

        AddressHolder() {
        }
    }
}
