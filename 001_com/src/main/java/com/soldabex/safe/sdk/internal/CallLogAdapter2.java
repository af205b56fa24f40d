/*
 * Turns a cursor of call rows into list items, using one of three holder kinds picked by the type
 * passed to the constructor. Type 1 shows a call-direction icon and the date plus a formatted
 * duration. Type 3 shows the icon and the date, and also inflates a query view. Type 2 shows a
 * stored report type description. Every holder inflates the same skinned item layout, fills the
 * shared number and date views in the base holder, and then inflates its own ViewStubs. Clicks on
 * the two call-log holders fetch the row at the holder's adapter position and hand it to the
 * listener set through setListener.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;

public final class CallLogAdapter2 extends CursorRecyclerAdapter {
    /**
     * Picks the holder kind in createHolder (1 duration, 2 report, 3 icon) and never changes after
     * construction.
     */
    private int type;
    CallLogAdapter2(Context context, int type) {
        // Starts with no cursor, so the list shows rows only after the base adapter is given one.
        super(context, null, 0);
        this.type = type;
    }

    /**
     * Null until set; the click handlers check for null before calling it.
     */
    public OnCallLogClickListener listener;

    public final void setListener(OnCallLogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getViewType(Cursor cursor) {
        // Every row shares one view type, so the holder kind depends only on the adapter's type
        // field, never on row data.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return createHolder();
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, Context mContext,
                                     Cursor cursor) {
        // The cast holds because createViewHolder only produces CallLogViewHolder subclasses.
        bindHolder((CallLogViewHolder) holder, mContext, cursor);
    }

    private static void bindHolder(CallLogViewHolder viewHolder, Context context, Cursor cursor) {
        // The holder reads the columns it needs from the cursor, which the base adapter has
        // already positioned on the row.
        viewHolder.bind(cursor);
    }

    private CallLogViewHolder createHolder() {
        // All three kinds inflate the same item layout; their differences come from the ViewStubs
        // each holder inflates in its constructor.
        View view = ThemeManager.getSkin().inflate(ThemeManager.getSkin().getLayout("rq_call_log_item"));
        CallLogViewHolder viewHolder = null;
        // A type other than 1, 2 or 3 matches no case, so viewHolder stays null and null is
        // returned.
        switch (type) {
            case 1:
                viewHolder = new DurationCallLogViewHolder(view);
                break;
            case 2:
                viewHolder = new ReportTypeViewHolder(view);
                break;
            case 3:
                viewHolder = new IconCallLogViewHolder(view);
                break;
        }
        return viewHolder;
    }

    public abstract class CallLogViewHolder extends RecyclerView.ViewHolder {
        TextView numberView;
        TextView dateView;

        CallLogViewHolder(View itemView) {
            super(itemView);
            // An inflated view may carry no layout params; setting defaults first lets the next
            // line assign the width without dereferencing null.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Forces full width even when the layout's own params asked for something else.
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

            numberView = (TextView) itemView.findViewById(ThemeManager.getSkin().getId("rq_number_tv"));
            dateView = (TextView) itemView.findViewById(ThemeManager.getSkin().getId("rq_date_and_duration_tv"));
        }

        protected void setCallTypeIcon(ImageView typeView, int callType) {
            String drawableName;
            // Outgoing and missed get their own drawables; every other CallLog type value,
            // incoming included, falls to the incoming icon.
            switch (callType) {
                case CallLog.Calls.OUTGOING_TYPE:
                    drawableName = "rq_ic_call_outgoing";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    drawableName = "rq_ic_call_missed";
                    break;
                default:
                    drawableName = "rq_ic_call_incoming";
            }
            typeView.setImageDrawable(ThemeManager.getSkin().getDrawable(drawableName));
        }

        public abstract void bind(Cursor cursor);
    }

    /**
     * Holder for type 1: direction icon, number, and the date followed by the call's duration.
     */
    final class DurationCallLogViewHolder extends CallLogViewHolder implements View.OnClickListener {
        private ImageView typeIcon;

        DurationCallLogViewHolder(View itemView) {
            super(itemView);
            ViewStub typeStub = (ViewStub) itemView.findViewById(ThemeManager.getSkin().getId("rq_call_type_vs"));
            // ViewStub.inflate swaps the stub for its layout and returns the new view, which is
            // why this can happen only once per item view.
            typeIcon = (ImageView) typeStub.inflate();
            itemView.setOnClickListener(this);
        }

        @Override
        public final void bind(Cursor cursor) {
            int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            setCallTypeIcon(typeIcon, callType);

            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            numberView.setText(number);
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));

            String dateText = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss3, date);
            long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
            StringBuilder sb = new StringBuilder();
            // Splits the duration, in seconds, into hours, minutes and seconds; for example, 3725
            // becomes 1 hour, 2 minutes and 5 seconds, each number followed by its unit label.
            int hour = (int) (duration / (60 * 60));
            int minute = (int) (duration % (60 * 60) / 60);
            int second = (int) (duration % (60 * 60) % 60);
            // Zero parts are skipped: 3600 prints only the hour part, and 65 prints only minutes
            // and seconds.
            if (hour != 0) {
                sb.append(hour).append("小时");
            }
            if (minute != 0) {
                sb.append(minute).append("分");
            }
            // Seconds are also printed when hours and minutes are both zero, so a 0-second call
            // shows 0 with the second label instead of an empty string.
            if (second != 0 || hour + minute == 0) {
                sb.append(second).append("秒");
            }
            String durationText = sb.toString();
            // A skinned format string joins the date text and the duration text into one line.
            dateView.setText(
                    ThemeManager.getSkin().getFormattedString("rq_call_log_date_duration", dateText, durationText)
            );
        }

        @Override
        public final void onClick(View v) {
            if (listener != null) {
                // Looks up the row for this holder's current adapter position through the base
                // adapter and passes that cursor to the listener.
                int position = getAdapterPosition();
                Cursor cursor = getItem(position);
                listener.onCallLogSelected(cursor);
            }
        }
    }

    /**
     * Holder for type 3: like the duration holder but shows only the date, and also inflates a
     * query view that bind never writes to.
     */
    final class IconCallLogViewHolder extends CallLogViewHolder implements View.OnClickListener {
        private ImageView typeIcon;
        private TextView queryView;

        IconCallLogViewHolder(View itemView) {
            super(itemView);

            ViewStub typeStub = (ViewStub) itemView.findViewById(ThemeManager.getSkin().getId("rq_call_type_vs"));
            typeIcon = (ImageView) typeStub.inflate();
            ViewStub queryStub = (ViewStub) itemView.findViewById(ThemeManager.getSkin().getId("rq_query_vs"));
            // The query stub is inflated together with the type stub, so both extras are present
            // in every type 3 row.
            queryView = (TextView) queryStub.inflate();
            itemView.setOnClickListener(this);
        }

        @Override
        public final void bind(Cursor cursor) {
            int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            setCallTypeIcon(typeIcon, callType);

            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            numberView.setText(number);
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));

            String dateText = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss3, date);
            dateView.setText(dateText);
        }

        @Override
        public final void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                Cursor cursor = getItem(position);
                listener.onCallLogSelected(cursor);
            }
        }
    }

    /**
     * Holder for type 2: reads the plain columns number, timestamp and type_description rather
     * than CallLog constants, and registers no click listener.
     */
    final class ReportTypeViewHolder extends CallLogViewHolder {
        private TextView reportTypeView;

        ReportTypeViewHolder(View itemView) {
            super(itemView);
            ViewStub typeStub = (ViewStub) itemView.findViewById(ThemeManager.getSkin().getId("report_type_vs"));
            reportTypeView = (TextView) typeStub.inflate();
        }

        @Override
        public final void bind(Cursor cursor) {
            String number = cursor.getString(cursor.getColumnIndex("number"));
            numberView.setText(number);

            long date = cursor.getLong(cursor.getColumnIndex("timestamp"));
            String dateText = DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss3, date);
            dateView.setText(dateText);

            // This local type shadows the adapter's type field; it holds the row's description
            // text.
            String type = cursor.getString(cursor.getColumnIndex("type_description"));
            reportTypeView.setText(type);
        }
    }

    /**
     * Receives the cursor for the row that was clicked.
     */
    public interface OnCallLogClickListener {
        void onCallLogSelected(Cursor cursor);
    }
}
