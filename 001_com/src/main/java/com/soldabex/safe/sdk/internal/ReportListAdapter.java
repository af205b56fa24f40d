/*
 * Shows report rows from a cursor in a RecyclerView. Each row's "type" column picks both the
 * layout and the text shown: the spamTypeUnknown value gives the SMS layout with message content,
 * and any other value gives the number layout with the type description. Rows are read into
 * AppInfo through ReportCallDao when smsMode is true and SmsReportDao otherwise. expandedIds
 * records which rows have their action panel open, so a recycled holder is reopened or closed on
 * bind. Clicking a row toggles the panel, and the delete button removes the entity and posts a
 * change event.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.HashSet;
import java.util.Set;

public final class ReportListAdapter extends CursorRecyclerAdapter {

    private boolean smsMode;

    /**
     * Keyed by the row's _id, not its position, so an open panel stays with its row when positions
     * shift.
     */
    private Set<Integer> expandedIds = new HashSet<>();

    public ReportListAdapter(Context context, boolean smsMode) {
        // Starts with no cursor; rows appear only once a cursor is supplied to the base adapter.
        super(context, null, 0);
        this.smsMode = smsMode;
    }

    @Override
    public int getViewType(Cursor cursor) {
        return cursor.getInt(cursor.getColumnIndex("type"));
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
        return createHolder(viewType);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Context context, Cursor cursor) {
        bindItem((ReportViewHolder) holder, cursor);
    }

    /**
     * The test must match the one in the ReportViewHolder constructor, so that contentView is
     * looked up by an id that the chosen layout actually contains.
     */
    private ReportViewHolder createHolder(int viewType) {
        View itemView;
        if (viewType == SpamType.spamTypeUnknown.value) {
            itemView = ThemeManager.getSkin().findView("rq_report_sms_item_layout");
        } else {
            itemView = ThemeManager.getSkin().findView("rq_mark_number_item_layout");
        }
        return new ReportViewHolder(itemView, viewType);
    }

    private void bindItem(ReportViewHolder holder, Cursor cursor) {
        AppInfo entity = readEntity(cursor);
        holder.entity = entity;
        holder.phoneNumberView.setText(entity.number);
        holder.timestampView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy_MM_dd_HH_mm_ss3, entity.timestamp));
        if (entity.type == SpamType.spamTypeUnknown.value) {
            holder.contentView.setText(entity.content);
        } else {
            holder.contentView.setText(entity.typeDescription);
        }
        // Bind both opens and closes the panel, because a recycled holder may still show the panel
        // state of the row it held before.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        if (expandedIds.contains(id)) {
            holder.showMoreActions(id);
        } else {
            holder.hideMoreActions(id);
        }
    }

    private AppInfo readEntity(Cursor cursor) {
        AppInfo entity;
        if (smsMode) {
            entity = ReportCallDao.getInstance().readRecord(cursor);
        } else {
            entity = SmsReportDao.getInstance().readSms(cursor);
        }
        return entity;
    }

    /**
     * Holds one row's views and the AppInfo bound to it; the delete handler removes that entity.
     */
    final class ReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private static final String TAG = "MyViewHolder";
        AppInfo entity;
        RelativeLayout moreActionLayout;
        TextView deleteButton;

        TextView phoneNumberView;
        TextView contentView;
        TextView timestampView;

        public ReportViewHolder(View view, int viewType) {
            super(view);

            SkinProxy proxy = ThemeManager.getSkin();
            phoneNumberView = (TextView) view.findViewById(proxy.getResId("rq_phone_number_tv"));
            timestampView = (TextView) view.findViewById(proxy.getResId("rq_timestamp_tv"));
            if (viewType == SpamType.spamTypeUnknown.value) {
                contentView = (TextView) view.findViewById(proxy.getResId("rq_content_tv"));
            } else {
                contentView = (TextView) view.findViewById(proxy.getResId("rq_type_tv"));
            }

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int viewId = v.getId();
            // Gets the cursor at this holder's current adapter position to read the row's _id.
            Cursor cursor = ReportListAdapter.this.getItem(getAdapterPosition());
            final int id = cursor.getInt(cursor.getColumnIndex("_id"));

            SkinProxy proxy = ThemeManager.getSkin();
            // The same listener serves the row root and the inflated delete button, and the
            // clicked view's id decides which branch runs.
            if (viewId == proxy.getResId("rq_report_sms_item_root_rlyt")
                    || viewId == proxy.getResId("rq_mark_number_item_root_rlyt")) {
                if (!expandedIds.contains(id)) {
                    // The lookup is by adapter position, not by the row id.
                    if (ReportListAdapter.this.getItemViewType(getAdapterPosition()) == SpamType.spamTypeUnknown.value) {
                        contentView.setMaxLines(Integer.MAX_VALUE);
                    }
                    showMoreActions(id);
                } else {
                    // Collapsing limits the content back to two lines.
                    contentView.setMaxLines(2);
                    hideMoreActions(id);
                }
            } else if (viewId == proxy.getResId("rq_item_delete_tv")) {
                LogUtils2.e(TAG, "onClick delete: ");
                int viewType = ReportListAdapter.this.getItemViewType(getAdapterPosition());
                if (viewType == SpamType.spamTypeUnknown.value) {
                    SmsReportDao.getInstance().delete(entity);
                    MessageDispatcher.InstanceHolder.getInstance().post(new EventMessage("report_sms_changed"));
                } else {
                    ReportCallDao.getInstance().delete(entity);
                    MessageDispatcher.InstanceHolder.getInstance().post(new EventMessage("report_number_changed"));
                }
                // Drops the deleted row's id so a later row bound with that id is not shown
                // expanded.
                expandedIds.remove(id);
            }
        }

        /**
         * A ViewStub can be inflated only once and then leaves the hierarchy. The first call
         * therefore inflates it and caches the layout and delete button, and later calls only make
         * the layout visible.
         */
        public void showMoreActions(int id) {
            if (moreActionLayout == null) {
                SkinProxy proxy = ThemeManager.getSkin();
                ViewStub stub = (ViewStub) itemView.findViewById(proxy.getResId("rq_item_more_action_vs"));
                moreActionLayout = (RelativeLayout) stub.inflate();
                deleteButton = (TextView) moreActionLayout.findViewById(proxy.getResId("rq_item_delete_tv"));
                deleteButton.setOnClickListener(this);
            } else {
                moreActionLayout.setVisibility(View.VISIBLE);
            }

            contentView.setMaxLines(Integer.MAX_VALUE);
            expandedIds.add(id);

            invalidateParent();
        }

        /**
         * If the panel was never inflated, only the line limit and expandedIds change.
         */
        public void hideMoreActions(int id) {
            if (moreActionLayout != null) {
                moreActionLayout.setVisibility(View.GONE);
            }
            contentView.setMaxLines(2);
            expandedIds.remove(id);

            invalidateParent();
        }

        /**
         * Invalidates the parent RecyclerView so it redraws after the row's height changed.
         */
        private void invalidateParent() {
            if (itemView != null) {
                View actionRoot = (View) itemView.getParent();
                if (actionRoot != null) {
                    actionRoot.invalidate();
                }
            }
        }
    }
}
