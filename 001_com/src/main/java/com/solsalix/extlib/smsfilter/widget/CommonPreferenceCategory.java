/*
 * Draws a preference group header from its own layout, and puts the category title into that
 * layout's title view on each bind.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

/**
 * PreferenceCategory that is used to display group headers.
 */
public class CommonPreferenceCategory extends PreferenceCategory {

    public CommonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, because the preference framework adds the returned row to
        // the parent itself.
        return inflater.inflate(R.layout.comon_layout_preference_category, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        // The layout must have a TextView with id title, or this throws a NullPointerException.
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(getTitle());
        super.onBindView(view);
    }
}
