/*
 * Shows a list of spam types supplied from outside, in one of two modes set by setup. When not
 * selectable, a tap reports the type to the listener at once. When selectable, a tap highlights
 * one row and swaps the cancel and submit buttons, and submit reports the held selection. A click
 * travels from the holder to the adapter's holderCallback, which records the position and rebinds
 * every row, then to the fragment's callback, which turns the position into a SpamType. setup must
 * run before showItems, and every showItems call builds a new adapter.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldabex.safe.ui.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class OtherTypeFragment2 extends BaseFragment2 {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public Button cancelButton;
    public Button submitButton;
    public ItemAdapter adapter;
    public OnItemSelectedListener listener;

    /**
     * The type picked in the list, or null; the submit button reads it.
     */
    SpamType selectedItem;
    /**
     * Passed to ItemAdapter as its multiSelect flag, so "selectable" and "multiSelect" are the
     * same switch.
     */
    public boolean selectable;

    @Override
    public final int getLayoutId() {
        return ThemeManager.getSkin().getLayoutId("rq_other_type_layout");
    }

    public final void setup(boolean selectable) {
        this.selectable = selectable;
        refreshLayout = (SwipeRefreshLayout) findView("rq_other_type_srl");
        recyclerView = (RecyclerView) findView("rq_other_type_rv");

        // When not selectable, the buttons are never looked up and stay null; the callback calls
        // updateButtons only in selectable mode.
        if (selectable) {
            cancelButton = (Button) findView("rq_mark_number_cancel_btn");
            cancelButton.setVisibility(View.VISIBLE);

            submitButton = (Button) findView("rq_mark_number_submit_btn");
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        if (selectedItem != null) {
                            listener.onItemSelected(selectedItem);
                        }
                    }
                }
            });
        }
        // The spinner shows until showItems delivers data.
        setLoading(true);
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean newState) {
        // Pull-to-refresh is enabled only while loading, together with the spinner.
        refreshLayout.setEnabled(newState);
        refreshLayout.setRefreshing(newState);
    }

    /**
     * Runs on every showItems call, so each call replaces the adapter, drops any earlier selection
     * and adds one more divider decoration.
     */
    private void setupList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ItemAdapter(selectable);
        Drawable drawable = ThemeManager.getSkin().getDrawable("common_recycler_view_divider");
        RecyclerViewDivider decoration = new RecyclerViewDivider(drawable, false, true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new ItemViewHolder.SelectionCallback() {
            @Override
            public final void onPositionSelected(int position) {
                // NO_POSITION means the selection was cleared, so selectedItem becomes null.
                if (position != RecyclerView.NO_POSITION) {
                    selectedItem = adapter.items.get(position);
                } else {
                    selectedItem = null;
                }
                // When not selectable, the listener gets the tapped type right away, or null if
                // the position was NO_POSITION.
                if (!selectable) {
                    if (listener != null) {
                        listener.onItemSelected(selectedItem);
                    }
                } else {
                    updateButtons(position != RecyclerView.NO_POSITION);
                }
            }
        });
    }

    /**
     * The given list is copied into the adapter's own list, so later changes to spamTypes do not
     * affect the display.
     */
    public final void showItems(@NonNull List<SpamType> spamTypes) {
        setupList();
        adapter.setItems(spamTypes);
        setLoading(false);
    }

    private void updateButtons(boolean hasSelected) {
        if (hasSelected) {
            submitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    static final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Overwritten from the adapter's selected position on every bind, so it reflects the
         * list-wide selection rather than this row alone.
         */
        private int selectedPosition = RecyclerView.NO_POSITION;
        private final boolean multiSelect;
        SelectionCallback callback;

        ItemViewHolder(View itemView, boolean multiSelect) {
            super(itemView);
            this.multiSelect = multiSelect;
            TextView textView = (TextView) itemView;
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = ThemeManager.getSkin().getDimen("common_layout_padding");
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(ThemeManager.getSkin().getColor("report_default_text_color"));
            itemView.setOnClickListener(this);
        }

        final void setCallback(SelectionCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onClick(View v) {
            int position = getAdapterPosition();
            // Trace with nothing selected: tapping row 2 records 2 and highlights it; tapping row
            // 2 again clears its background and records NO_POSITION; tapping row 4 while 2 is
            // selected highlights row 4 and records 4, and the adapter's rebind then clears row 2.
            if (multiSelect) {
                if (selectedPosition == RecyclerView.NO_POSITION) {
                    selectedPosition = position;
                    select();
                } else {
                    if (selectedPosition == position) {
                        v.setBackgroundDrawable(null);
                        selectedPosition = RecyclerView.NO_POSITION;
                    } else {
                        select();
                        selectedPosition = position;
                    }
                }
            } else {
                // Single mode only reports the position and draws no highlight.
                selectedPosition = position;
            }
            // The callback here is the adapter's holderCallback, which stores the position and
            // rebinds all rows before passing it on.
            if (callback != null) {
                callback.onPositionSelected(selectedPosition);
            }
        }

        final void select() {
            itemView.setBackgroundColor(ThemeManager.getSkin().getColor("rq_mark_number_type_selected_bg"));
        }

        public interface SelectionCallback {
            void onPositionSelected(int position);
        }
    }

    public static final class ItemAdapter extends RecyclerView.Adapter {
        public final List<SpamType> items = new ArrayList<>();
        private final boolean multiSelect;
        public ItemViewHolder.SelectionCallback callback;
        private int selectedPosition = RecyclerView.NO_POSITION;
        /**
         * One instance shared by all holders; rebinding every row after a change is what clears
         * the highlight from the previously selected row.
         */
        private final ItemViewHolder.SelectionCallback holderCallback = new ItemViewHolder.SelectionCallback() {
            @Override
            public final void onPositionSelected(int position) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onPositionSelected(position);
                }
            }
        };

        public ItemAdapter(boolean multiSelect) {
            this.multiSelect = multiSelect;
        }

        final void setCallback(ItemViewHolder.SelectionCallback callback) {
            this.callback = callback;
        }

        final void setItems(List<SpamType> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            return new ItemViewHolder(textView, multiSelect);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            TextView textView = (TextView) viewHolder.itemView;
            // Each row shows the SpamType's description field.
            String description = items.get(position).description;
            textView.setText(description);
            // Copying the adapter's selection into each holder lets a holder's click logic see
            // what is selected in the list as a whole.
            viewHolder.selectedPosition = selectedPosition;
            // Only multiSelect mode draws the highlight; every other row has its background
            // cleared, which also removes a highlight left on a recycled view.
            if (multiSelect && position == selectedPosition) {
                viewHolder.select();
            } else {
                textView.setBackgroundDrawable(null);
            }
            // Set on every bind because holders are recycled across positions.
            viewHolder.setCallback(holderCallback);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SpamType spamType);
    }
}
