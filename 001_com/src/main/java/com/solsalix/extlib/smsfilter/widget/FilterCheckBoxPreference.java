/*
 * Checkbox preference drawn with its own switch layout. On each bind it copies the checked state,
 * the title and the summary into that layout's views, and the summary shown depends on the checked
 * state.
 */
package com.solsalix.extlib.smsfilter.widget;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

public class FilterCheckBoxPreference extends CheckBoxPreference {

    public FilterCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.comon_layout_preference_switch, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        // super runs first and the custom views are set after it, so the values set here are the
        // ones that show.
        super.onBindView(view);

        boolean on = isChecked();

        CheckBox ckBox = (CheckBox)view.findViewById(R.id.checkbox);
        ckBox.setChecked(on);

        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(getTitle());

        TextView smry = (TextView)view.findViewById(R.id.summary);
        // E.g. when checked, summary-on is shown; when unchecked, summary-off is shown, even if
        // one of them is null.
        if(on){
            smry.setText(getSummaryOn());
        }else{
            smry.setText(getSummaryOff());
        }
    }
}
