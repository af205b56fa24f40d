/*
 * Shows optimize scan results as one flat list in items: the category headers, plus each expanded
 * header's sub items placed right after it. itemsByType maps a category number to its header, so
 * setItemState and resetStates can change header states. A header click expands it (state 2 to 1)
 * or folds it (1 to 2) by inserting or removing the matching ScanResultLists list. A sub item
 * click flips checked on the shared ScanResult and posts message 7 with a signed size to the
 * handler. Category 3 appears only when FeatureFlags.memoryBoostEnabled is set.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.ArrayList;
import java.util.List;

/** 列表数据适配器，根据不同的viewType返回不同的view holder，并进行数据绑定，动画效果的设定 */
final class OptimizeAdapter extends RecyclerView.Adapter {

    private static final String TAG = "OptimizeAdapter";
    /**
     * Receives the size change message when the user
     * clicks a sub item.
     */
    private WeakHandler handler;
    /**
     * Source lists for sub items. Expanding inserts these same objects into items, so a checked
     * flag set by a click is also seen through scanResult.
     */
    private ScanResultLists scanResult;
    /**
     * Rows in display order; the positions used by the layout manager and by the holders index
     * into this list.
     */
    private List<ScanResult> items;
    /**
     * Keys run from 0 to 4, and 3 is present only under the memory boost flag; get returns null
     * for a missing key.
     */
    private SparseArray<ScanResult> itemsByType;
    private ScanResult zeroItem;
    private ScanResult oneItem;
    private ScanResult twoItem;
    /**
     * Stays null when memory boost is off, which is why addItemsToList checks the same flag.
     */
    private ScanResult threeItem;
    private ScanResult fourItem;
    /** header view icon animation */
    private RotateAnimation loadingAnim;

    /**
     * createCategories must run before addItemsToList, because addItemsToList reads the header
     * fields that createCategories assigns.
     */
    OptimizeAdapter(WeakHandler handler, ScanResultLists scanResult) {
        this.scanResult = scanResult;
        this.handler = handler;
        items = new ArrayList<>();
        itemsByType = new SparseArray<>();
        createCategories();
        addItemsToList();
        // Spins the header icon about its own centre, one full turn per 1000 ms, repeating without
        // end; every header row shares this one instance.
        loadingAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnim.setRepeatCount(Animation.INFINITE);
        loadingAnim.setDuration(1000);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView;
        SkinProxy skin = ThemeManager.getSkin();
        // View type 0 means a header; any other value gets the sub item layout.
        if (viewType != 0) {
            int layoutId = skin.getLayoutResId("op_scan_subitem_layout");
            rowView = ThemeManager.getSkin().getLayoutInflater().inflate(layoutId, parent, false);
            return new SubItemViewHolder(rowView);
        } else {
            int layoutId = skin.getLayoutResId("op_scan_item_header_layout");
            rowView = ThemeManager.getSkin().getLayoutInflater().inflate(layoutId, parent, false);
            return new HeaderViewHolder(rowView);
        }
    }

    // Replace the contents of the view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScanResult item = items.get(position);
        SkinProxy skin = ThemeManager.getSkin();
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.titleView.setText(item.name);
            // Header icon by state: 0 shows the loading spinner and starts it, 1 an up arrow
            // (expanded), 2 a down arrow (folded), 3 a check mark; other values leave whatever the
            // recycled holder last showed.
            switch (item.state) {
                case 0:
                    headerHolder.arrowView.setImageDrawable(skin.getDrawable("op_loading"));
                    headerHolder.arrowView.startAnimation(loadingAnim);
                    break;
                case 1:
                    headerHolder.arrowView.setImageDrawable(skin.getDrawable("op_arrow_up"));
                    break;
                case 2:
                    headerHolder.arrowView.setImageDrawable(skin.getDrawable("op_arrow_down"));
                    // Clearing the animation here and in state 3 stops a spinner that a reused row
                    // kept from state 0.
                    headerHolder.arrowView.setAnimation(null);
                    break;
                case 3:
                    headerHolder.arrowView.setImageDrawable(skin.getDrawable("op_check_mark"));
                    headerHolder.arrowView.clearAnimation();
                    break;
                default:
                    break;
            }
        } else if (holder instanceof SubItemViewHolder) {
            SubItemViewHolder subHolder = (SubItemViewHolder) holder;
            subHolder.infoView.setText(item.name);
            // A ScanResultBase marked isApp gets the default app logo; any other ScanResultBase or
            // a ScanResultExtra gets the file icon; anything else gets the launcher drawable.
            if (item instanceof ScanResult.ScanResultBase) {
                if (((ScanResult.ScanResultBase) item).isApp) {
                    subHolder.iconView.setImageDrawable(skin.getMipmap("op_item_default_logo"));
                } else {
                    subHolder.iconView.setImageDrawable(skin.getMipmap("op_file"));
                }
            } else if (item instanceof ScanResult.ScanResultExtra) {
                subHolder.iconView.setImageDrawable(skin.getMipmap("op_file"));
            } else {
                subHolder.iconView.setImageDrawable(skin.getDrawable("ic_launcher"));
            }
            subHolder.sizeView.setText(SizeFormatter.formatSize(item.size));
            subHolder.checkBox.setChecked(item.checked);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Get view type of current position. */
    @Override
    public int getItemViewType(int position) {
        // Falls back to 0, the header type, for out-of-range positions such as NO_POSITION (-1)
        // and when reading viewType throws, so OptimizeItemDecoration treats such children as
        // headers.
        int type = 0;
        if (position >= 0 && position < items.size()) {
            try {
                type = items.get(position).viewType;
            } catch (Exception e) {
            }
        }
        return type;
    }

    /**
     * The sub item click listener. When sub item is
     * clicked, will do actions when sub item is clicked.
     */
    final class SubItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView infoView;
        TextView sizeView;
        CheckBox checkBox;

        SubItemViewHolder(View view) {
            super(view);
            SkinProxy skin = ThemeManager.getSkin();
            iconView = (ImageView) view.findViewById(skin.getResId("op_subitem_icon_iv"));
            infoView = (TextView) view.findViewById(skin.getResId("op_subitem_app_info_tv"));
            sizeView = (TextView) view.findViewById(skin.getResId("op_subitem_size_tv"));
            checkBox = (CheckBox) view.findViewById(skin.getResId("op_subitem_cb"));
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the adapter has pending changes or the holder is being
            // removed, and the click is then ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ScanResult item = items.get(position);
            // Set the new value after click
            item.checked = !item.checked;
            // The checkbox is set directly instead of by rebinding, so only this row changes.
            checkBox.setChecked(item.checked);
            sendSizeMessage(item);
        }

        private void sendSizeMessage(ScanResult item) {
            // Message 7 carries the item's size as a signed delta, positive when the item is now
            // checked and negative when it is now unchecked. Checking a 4096-byte item sends 4096
            // and unchecking it sends -4096, so a receiver that sums the deltas ends where it
            // started.
            Message msg = handler.obtainMessage(7);
            Bundle bundle = msg.getData();
            if (item.checked) {
                bundle.putLong("size", item.size);
            } else {
                bundle.putLong("size", -item.size);
            }
            msg.sendToTarget();
        }
    }

    /**
     * The header item click listener. When header item is
     * clicked, will do actions when header item is clicked.
     */
    final class HeaderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView titleView;
        ImageView arrowView;

        HeaderViewHolder(View view) {
            super(view);
            SkinProxy skin = ThemeManager.getSkin();
            titleView = (TextView) view.findViewById(skin.getResId("op_scan_item_header_info_tv"));
            arrowView = (ImageView) view.findViewById(skin.getResId("op_scan_item_header_drawable_iv"));
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            ScanResult headerItem = items.get(position);
            // Sub items are inserted right after the header.
            final int index = position + 1;
            // Only folded (2) and expanded (1) headers react; a header in state 0 or 3 ignores
            // clicks.
            if (headerItem.state == 2) {
                // Add sub items.
                switch (headerItem.category) {
                    case 0:
                        // Inserts references to the category's list right after the header; an
                        // empty list adds nothing, but the state still flips to 1.
                        items.addAll(index, scanResult.residueItems);
                        break;
                    case 1:
                        items.addAll(index, scanResult.adJunkItems);
                        break;
                    case 2:
                        items.addAll(index, scanResult.cacheJunkItems);
                        break;
                    case 3:
                        // The memory list is used only when the flag that created header 3 is on.
                        if (FeatureFlags.memoryBoostEnabled) {
                            items.addAll(index, scanResult.memoryItems);
                        }
                        break;
                    case 4:
                        items.addAll(index, scanResult.emptyFolderItems);
                        break;
                    default:
                        break;
                }
                // A full refresh is used instead of range notifications, so every visible row
                // rebinds.
                notifyDataSetChanged();
                // Mark the header as expanded.
                headerItem.state = 1;
            } else if (headerItem.state == 1) {
                // Delete sub items.
                switch (headerItem.category) {
                    case 0:
                        // removeAll drops every row equal to an element of the category list, by
                        // equals, wherever that row sits in items and not only in the run after
                        // this header.
                        items.removeAll(scanResult.residueItems);
                        break;
                    case 1:
                        items.removeAll(scanResult.adJunkItems);
                        break;
                    case 2:
                        items.removeAll(scanResult.cacheJunkItems);
                        break;
                    case 3:
                        if (FeatureFlags.memoryBoostEnabled) {
                            items.removeAll(scanResult.memoryItems);
                        }
                        break;
                    case 4:
                        items.removeAll(scanResult.emptyFolderItems);
                        break;
                    default:
                        break;
                }
                notifyDataSetChanged();
                // Mark the header as folded.
                headerItem.state = 2;
            }
        }
    }

    // TODO: 魔数
    private void createCategories() {
        // Each header gets its category number as the second constructor argument and is
        // registered under that same key in itemsByType, which is how setItemState finds it.
        zeroItem = new ScanResult("卸载残留", 0);
        itemsByType.put(0, zeroItem);
        oneItem = new ScanResult("广告垃圾", 1);
        itemsByType.put(1, oneItem);
        twoItem = new ScanResult("缓存垃圾", 2);
        itemsByType.put(2, twoItem);
        // Header 3 exists only with memory boost on.
        if (FeatureFlags.memoryBoostEnabled) {
            threeItem = new ScanResult("内存加速", 3);
            itemsByType.put(3, threeItem);
        }
        fourItem = new ScanResult("空文件夹", 4);
        itemsByType.put(4, fourItem);
    }

    private void addItemsToList() {
        // Adds headers only, in the fixed order 0, 1, 2, 3 (when enabled), 4; this gives both the
        // initial list and the folded list after resetStates.
        items.add(zeroItem);
        items.add(oneItem);
        items.add(twoItem);
        if (FeatureFlags.memoryBoostEnabled) {
            items.add(threeItem);
        }
        items.add(fourItem);
    }

    /**
     * Set category header state.
     *
     * @param cleanType   category of the header
     * @param headerState new header state
     */

    final void setItemState(int cleanType, int headerState) {
        // cleanType 3 is skipped when memory boost is off because no header is registered under 3;
        // any other key missing from itemsByType makes get return null here.
        if (FeatureFlags.memoryBoostEnabled || 3 != cleanType) {
            itemsByType.get(cleanType).state = headerState;
            notifyDataSetChanged();
        }
    }

    /**
     * Reset whole list item's state.
     *
     * @param itemState new state of every header
     */
    final void resetStates(int itemState) {
        // Sets every registered header to the given state, then rebuilds items from the headers
        // alone, which drops any expanded sub items. After category 1 has been expanded,
        // resetStates(2) leaves four or five folded header rows.
        int length = itemsByType.size();
        for (int index = 0; index < length; index++) {
            itemsByType.valueAt(index).state = itemState;
        }
        items.clear();
        addItemsToList();
        notifyDataSetChanged();
    }
}
