/*
 * Backs a swipe list of call records grouped by day. setDataList copies the caller's records and
 * reports the empty state. It then runs DateSortTask, which builds a copy of the list with a
 * header entity before the first record of each new day; each header has phone number HEADER_MARK
 * and the day text as display name. On success that copy replaces records and the list is redrawn.
 * Headers and records share one row layout and are told apart only by the phone number marker.
 * removeEntity edits the grouped list in place and drops a header left with no records.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;
import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.ui.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Call record adapter.
 */
public final class CallRecordAdapter extends BaseAdapter implements SwipeMenuListView.ISwipeMenuFilter {

    /**
     * getItemViewType returns one of these two values; a row is a header exactly when its phone
     * number equals HEADER_MARK.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private static final String HEADER_MARK = "headerMark";

    /**
     * The Records.
     */
    public List<CallRecordEntity> records = new ArrayList<>();
    private Context context;
    /**
     * The Listener.
     */
    public ListChangeListener listener;

    /**
     * The type Record view holder.
     */
    final class RecordViewHolder {
        /**
         * The Date view.
         */
        public TextView dateView;
        /**
         * The Content layout.
         */
        LinearLayout contentLayout;
        /**
         * The Phone view.
         */
        public TextView phoneView;
        /**
         * The Content view.
         */
        TextView contentView;
    }

    /**
     * Instantiates a new Call record adapter.
     *
     * @param context the context
     */
    public CallRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, header and record, let the list recycle rows per type, though both inflate
        // the same layout and differ only in which parts are visible.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads records with no null or range check, so position must be below getCount().
        return HEADER_MARK.equals(records.get(position).getPhoneNumber()) ?
                VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Gets entity.
     *
     * @param position the position
     * @return the entity
     */
    public CallRecordEntity getEntity(int position) {
        // Positions at or past the end give null instead of throwing, unlike getItemViewType.
        return records != null && records.size() > position ? records.get(position) : null;
    }

    @Override
    public boolean accept(int position) {
        // Header rows answer false and every record row answers true, which is how the swipe list
        // filter tells the two apart.
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        if (convertView == null) {
            holder = new RecordViewHolder();
            // Layout and view ids are looked up by name through the current skin only when a row
            // is first inflated; recycled rows reuse the views cached in the holder.
            int layoutId = ThemeManager.getSkin().getLayoutId("cr_home_item_layout");
        convertView = ThemeManager.getSkin().getInflater().inflate(layoutId, null);
            holder.dateView = (TextView) convertView.findViewById(ThemeManager.getSkin()
                    .getViewId("cr_tv_record_data"));
            holder.contentLayout = (LinearLayout) convertView.findViewById(ThemeManager.getSkin()
                    .getViewId("cr_ll_record_content"));
            holder.phoneView = (TextView) convertView.findViewById(ThemeManager.getSkin()
                    .getViewId("cr_tv_mobile"));
            holder.contentView = (TextView) convertView.findViewById(ThemeManager.getSkin()
                    .getViewId("cr_tv_record_content"));
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        // bindView sets every visibility from this type on each call, so a reused row shows the
        // right form whatever it showed before.
        int type = getItemViewType(position);
        bindView(holder, position, type);
        return convertView;
    }

    private void bindView(RecordViewHolder holder, int position, int type) {
        // Both text views get the display name; for a header that holds the day string set by
        // DateSortTask.
        CallRecordEntity entity = records.get(position);
        if (entity != null) {
            holder.dateView.setEnabled(type != VIEW_TYPE_HEADER);
            // Header rows show the day text, except the header at position 0, which is INVISIBLE
            // so it still takes its space; record rows hide the day text with GONE and show the
            // content block instead.
            holder.dateView.setVisibility(type == VIEW_TYPE_HEADER ? (position != 0 ? View.VISIBLE : View.INVISIBLE) : View.GONE);
            holder.contentLayout.setVisibility(type != VIEW_TYPE_HEADER ? View.VISIBLE : View.GONE);
            holder.dateView.setText(entity.getDisplayName());
            holder.phoneView.setText(entity.getDisplayName());
            // Content is the skin string cr_content filled with the call time in hh_MM form and
            // the duration; a duration of -1 stands for an unknown length and is shown as a fixed
            // placeholder text.
            holder.contentView.setText(ThemeManager.getSkin().getString("cr_content",
                    DateFormatUtil.format(DateFormatUtil.Format.hh_MM, entity.getDate()),
                    entity.getDuration() != -1L ? DateFormatUtil.formatDuration(entity.getDuration()) : "未知"));
        }
    }

    /**
     * Sets data list.
     *
     * @param list the list
     */
    public void setDataList(List<CallRecordEntity> list) {
        // The caller's list is copied into records, so later changes to it do not reach the
        // adapter; a null list just leaves records empty.
        records.clear();
        if (list != null) {
            Logger2.error("dev", "setDataList:size:" + list.size());
            records.addAll(list);
        }
        onDataLoaded();
    }

    private void onDataLoaded() {
        if (listener != null) {
            // Reported from the ungrouped list, before headers are added; a non-empty list stays
            // non-empty after grouping.
            listener.onEmptyStateChanged(records == null || records.isEmpty());
        }
        DateSortTask task = new DateSortTask();
        task.setCallback(new LoadCallback<List<CallRecordEntity>>() {
            @Override
            public void onSuccess(List<CallRecordEntity> list) {
                // The grouped list replaces records; when records was empty the task returns null
                // and records stays empty. On failure records keeps the ungrouped list and no
                // redraw is made here, but the listener still gets onDataLoaded.
                records.clear();
                if (list != null) {
                    records.addAll(list);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDataLoaded();
                }
            }

            @Override
            public void onFailure(Throwable ex) {
                if (listener != null) {
                    listener.onDataLoaded();
                }
            }
        });
        TaskManager.getDefault().executeImmediately(task);
    }

    private void insertEntity(int index, CallRecordEntity entity) {
        if (records != null) {
            records.add(index, entity);
            onDataLoaded();
        }
    }

    /**
     * Remove entity.
     *
     * @param position the position
     */
    public void removeEntity(int position) {
        // Example: removing position 3 from [hA, A1, hB, B1] removes B1; the row before it is hB
        // and B1 was last, so hB also goes, leaving [hA, A1]. Removing A1 at position 1 of [hA,
        // A1, A2] keeps hA because the next row is a record. Position must be at least 1, since
        // the row before it is always read.
        if (records != null && records.size() > position) {
            CallRecordEntity item = records.get(position);
            CallRecordEntity previous = records.get(position - 1);
            boolean isLast = (position + 1) == records.size();
            CallRecordEntity next = isLast ? null : records.get(position + 1);
            records.remove(item);
            if (HEADER_MARK.equals(previous.getPhoneNumber()) && (isLast || HEADER_MARK.equals(next.getPhoneNumber()))) {
                records.remove(previous);
            }
            if (listener != null) {
                listener.onEmptyStateChanged(records == null || records.isEmpty());
            }
            // DateSortTask is not rerun here; the header cleanup above keeps the grouping intact.
            notifyDataSetChanged();
        }
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(ListChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The interface List change listener.
     */
    public interface ListChangeListener {
        /**
         * On empty state changed.
         *
         * @param isEmpty the is empty
         */
        void onEmptyStateChanged(boolean isEmpty);

        /**
         * On data loaded.
         */
        void onDataLoaded();
    }

    /**
     * Copies records and, walking the original list in order, inserts a header before each record
     * whose formatDay text differs from the previous record's; only adjacent changes count, so a
     * day that reappears later in the list gets a second header.
     */
    final class DateSortTask extends Task<List<CallRecordEntity>> {
        @Override
        public List<CallRecordEntity> execute() {
            List<CallRecordEntity> dataList = null;
            String timeRecord = "";
            if (records != null && records.size() != 0) {
                dataList = new ArrayList<>();
                dataList.addAll(records);
                for (int i = 0; i < records.size(); i++) {
                    CallRecordEntity entity = records.get(i);
                    String day = DateFormatUtil.formatDay(entity.getDate());
                    if (!day.equals(timeRecord)) {
                        timeRecord = day;
                        CallRecordEntity recordItem = new CallRecordEntity();
                        recordItem.setPhoneNumber(HEADER_MARK);
                        recordItem.setDisplayName(day);
                        // indexOf finds the record in the copy, whose positions have shifted by
                        // the headers inserted so far. Example: days A, A, B give [hA, A1, A2, hB,
                        // B1].
                        int index = dataList.indexOf(entity);
                        dataList.add(index, recordItem);
                    }
                }
                Logger2.error("dev", "initDateSort  finish-------");
            } else {
                Logger2.error("dev", "initDateSort  finish-------");
            }
            return dataList;
        }
    }
}
