/*
 * Adapts a list of FilterListEntity to tp_basis_list_item_layout rows, each showing its number,
 * with a contact name when one is usable, and a formatted time. The list is held by reference and
 * swapped through setEntities, which also triggers a redraw; a null list counts as zero rows.
 * Names come from the PhoneData service's contact source, looked up once at construction.
 */
package com.soldabex.safe.sdk.internal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;

import java.util.List;

public final class FilterListAdapter<E extends FilterListEntity> extends BaseAdapter {

    List<E> entities;

    PhoneDataService.ContactSource nameResolver;

    @Override
    public final Object getItem(int pos) {
        return getEntity(pos);
    }

    public FilterListAdapter(List<E> entities) {
        this.entities = entities;
        nameResolver = ((PhoneDataService) ServiceRegistry.find("PhoneData")).getContactSource();
    }

    public final void setEntities(List<E> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return entities != null ? entities.size() : 0;
    }

    /**
     * Returns null only when no list is set; an out-of-range pos throws from List.get.
     */
    public final FilterListEntity getEntity(int pos) {
        return entities != null ? entities.get(pos) : null;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        FilterListViewHolder holder;
        // Recycled rows keep their FilterListViewHolder in the view tag, so findViewById runs only
        // when a row is first inflated.
        if (view == null) {
            view = ThemeManager.getSkin().getLayoutInflater().inflate(ThemeManager.getSkin().getLayoutId("tp_basis_list_item_layout"), null);
            holder = new FilterListViewHolder();
            holder.nameView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_harass_basis_name_and_number"));
            holder.dateView = (TextView) view.findViewById(ThemeManager.getSkin().getId("tv_harass_basis_date"));
            view.setTag(holder);
        } else {
            holder = (FilterListViewHolder) view.getTag();
        }

        FilterListEntity entity = getEntity(pos);
        String number = entity.number;
        // When the resolver returns the fixed literal compared below, the entity's stored name is
        // tried instead.
        String name = nameResolver.getDisplayName(number, false);
        if (name.equals("陌生号码")) {
            name = entity.name;
        }

        // Falls back to the bare number when no usable name remains: empty or null
        // (TextUtils.isEmpty covers both), equal to the number, or still the literal. Otherwise
        // number 10086 with name Office shows as "10086 (Office)".
        if (TextUtils.isEmpty(name) || name.equals(number) || name.equals("陌生号码")) {
            holder.nameView.setText(number);
        } else {
            String nameAndNumber = number + " (" + name + ")";
            holder.nameView.setText(nameAndNumber);
        }
        // A time of 0 shows the current time rather than the epoch.
        if (entity.time == 0) {
            holder.dateView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy$MM$dd_HH_mm, System.currentTimeMillis()));
        } else {
            holder.dateView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy$MM$dd_HH_mm, entity.time));
        }

        return view;
    }

    static final class FilterListViewHolder {
        TextView nameView;
        TextView dateView;
    }
}
