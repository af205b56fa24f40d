/*
 * Preference row with a title and a sub text, where the sub text names the current filter mode.
 * onBindView stores the summary view and calls updateSummary. That method reads the mode from
 * FilterConfig and uses it as an index into the mode-name string array.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;
import com.solsalix.extlib.smsfilter.data.FilterConfig;

/**
 * Preference that has sub text.
 */
public class IntentSubPreference extends Preference {
    /**
     * Null until the first onBindView; updateSummary must not be called before that.
     */
    private TextView summaryView;

    public IntentSubPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called again after the filter mode changes to refresh the shown text without
     * rebinding the row.
     */
    public void updateSummary() {
        FilterConfig options = FilterConfig.getInstance(getContext());
        int mode = options.getFilterMode();
        String[] summaries = getContext().getResources()
                .getStringArray(R.array.comon_filter_mode);

        // The mode is used directly as an index; e.g. mode 1 shows the second entry of the array,
        // and a mode outside the array throws.
        summaryView.setText(summaries[mode]);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.comon_layout_preference_sub, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        // load title
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(getTitle());

        // set summary
        summaryView = (TextView)view.findViewById(R.id.summary);
        updateSummary();

        super.onBindView(view);
    }

}
