package com.solsalix.extlib.smsfilter.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsalix.extlib.filtersms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the report records: number and time over the message, with a delete button that
 * tells the OnDeleteListener the row's position.
 */
public class ReportAdapter extends BaseAdapter {
    public interface OnDeleteListener {
        void onDelete(int position, ReportItem item);
    }

    private final Context context;
    private List<ReportItem> records;
    private OnDeleteListener deleteListener;

    public ReportAdapter(Context context, List<ReportItem> records) {
        this.context = context;
        this.records = records == null ? new ArrayList<ReportItem>() : records;
    }

    public void setRecords(List<ReportItem> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public ReportItem getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.smsfilter_report_item, parent, false);
        }
        final ReportItem item = records.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(item.getPhone() + "  " + item.getTime());
        ((TextView) view.findViewById(R.id.summary)).setText(item.getContent());
        view.findViewById(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position, item);
                }
            }
        });
        return view;
    }
}
