/*
 * Binds a RecyclerView of HeartEntity contacts and devices, optionally followed by an add cell at
 * the end. Each bind sizes the avatar for the small or large layout, then fills either the add
 * cell or an entity cell and re-attaches the click and long-click listeners. Those listeners, like
 * AddClickListener, forward taps to the OnItemActionListener held in listener and read it at tap
 * time, so setListener works whether it is called before or after binding. setEntities swaps in a
 * non-empty list and refreshes the view.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.RoundImageView;
import com.soldabex.safe.ui.svgimage.DrawNumberRect;

import java.util.ArrayList;
import java.util.List;

public final class HeartConnectAdapter2 extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_ADD = 1;

    /**
     * Entity cells occupy positions 0 to size - 1; the add cell, when shown, sits at position
     * size.
     */
    List<HeartEntity> entities = new ArrayList<>();
    /**
     * Set at construction; when false, getItemCount excludes the add position, so the add cell is
     * never bound.
     */
    private boolean showAddButton;
    /**
     * True selects 67dp avatars with a 10dp bottom margin and dark #333333 names; false gives 50dp
     * avatars, no margin and white names.
     */
    private boolean largeLayout;

    /**
     * Package-visible so the click listener classes can read it; while it is null, taps are
     * ignored.
     */
    OnItemActionListener listener;

    final class HeartViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView nameView;
        private ImageView redDot;

        HeartViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundImageView) itemView.findViewById(ResourceResolver.getInstance().getId("rv_user_avatar"));
            nameView = (TextView) itemView.findViewById(ResourceResolver.getInstance().getId("tv_user_nick"));
            // The holder reads the adapter's largeLayout, which is fixed in the constructor, so
            // the colour is set once per inflated view.
            nameView.setTextColor(largeLayout?Color.parseColor("#333333"):Color.parseColor("#ffffffff"));
            redDot = (ImageView) itemView.findViewById(ResourceResolver.getInstance().getId("iv_red_dot"));
        }
    }

    HeartConnectAdapter2(boolean showAddButton, boolean largeLayout) {
        this.showAddButton = showAddButton;
        this.largeLayout = largeLayout;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; both cell kinds use hc_home_list_item_layout.
        return createViewHolder(viewGroup);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((HeartViewHolder) viewHolder, i);
    }

    private HeartViewHolder createViewHolder(ViewGroup parent) {
        View view = ResourceResolver.getInstance().getLayoutInflater()
                .inflate(ResourceResolver.getInstance().getLayoutId("hc_home_list_item_layout"), parent, false);
        return new HeartViewHolder(view);
    }

    private void bindItem(HeartViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // Layout params are rebuilt on every bind, so a recycled view always gets the size for
        // this adapter's mode.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(largeLayout?67:50),
                DensityUtil.dpToPx(largeLayout?67:50));
        layoutParams.setMargins(0, 0, 0, DensityUtil.dpToPx(largeLayout?10:0));
        holder.avatarView.setLayoutParams(layoutParams);
        if (TYPE_ITEM == itemType) {
            HeartEntity entity = entities.get(position);
            if (entity != null) {
                // Devices hide the red dot, draw the first two characters of their name on the
                // avatar and show the full name below it.
                if (entity.isDevice()) {
                    holder.redDot.setVisibility(View.GONE);
                    String deviceName = entity.getDeviceName();
                    // For example, a device named Watch5 draws Wa.
                    String numberStr = entity.getDeviceName().length() > 2 ? entity.getDeviceName().substring(0, 2) : entity.getDeviceName();
                    holder.avatarView.setImageBitmap(DrawNumberRect.textToBitmap(numberStr, DensityUtil.spToPx(14), DensityUtil.dpToPx(50), DensityUtil.dpToPx(50)));
                    holder.nameView.setText(deviceName);
                } else {
                    String heartLabel = entity.heartLabel;
                    if (TextUtils.isEmpty(heartLabel)) {
                        heartLabel = ConnectSettingProvider.getConnectSetting(entity.getFollowPhone());
                    }
                    // Init entries, blank labels and the 陌生号码 label fall back to the follow
                    // phone's last four characters (13800001234 gives 1234), or to the whole phone
                    // when it has four or fewer characters.
                    if (entity.isInitData() || TextUtils.isEmpty(heartLabel) || "陌生号码".equals(heartLabel)) {
                        if (entity.getFollowPhone().length() > 4) {
                            heartLabel = entity.getFollowPhone().substring(entity.getFollowPhone().length() - 4, entity.getFollowPhone().length());
                        } else {
                            heartLabel = entity.getFollowPhone();
                        }
                    }

                    String numberStr;
                    // The regex also matches an empty string. Digit-only labels draw their last
                    // four characters and other labels their last two, so 张三丰 draws 三丰.
                    if(heartLabel.matches("[0-9]*")){//纯数字
                        numberStr = heartLabel.length()>4?heartLabel.substring(heartLabel.length()-4,heartLabel.length()):heartLabel;
                    }else{
                        numberStr = heartLabel.length() > 2 ? heartLabel.substring(heartLabel.length() - 2, heartLabel.length()) : heartLabel;
                    }
                    Bitmap bitmap = DrawNumberRect.textToBitmap(numberStr, DensityUtil.spToPx(14), DensityUtil.dpToPx(50), DensityUtil.dpToPx(50));
                    if (entity.isInitData()) {//初始化的三个成员
                        Drawable drawable = null;
                        // Only these three exact labels get a preset avatar. Because of the
                        // phone-based fallback above, an init entry matches only if that value is
                        // one of them; otherwise the avatar view is left as it was.
                        switch (heartLabel) {
                            case "爸爸":
                                drawable = ResourceResolver.getInstance().getDrawable("home_heart_dad_header");
                                break;
                            case "妈妈":
                                drawable = ResourceResolver.getInstance().getDrawable("home_heart_mm_header");
                                break;
                            case "孩子":
                                drawable = ResourceResolver.getInstance().getDrawable("home_heart_kid_header");
                                break;
                        }
                        if (drawable != null) {
                            holder.avatarView.setImageDrawable(drawable);
                        }
                    } else {
                        //加载头像
                        HomeModuleProvider.getInstance();
                        // A stored avatar for the follow phone takes priority, and the drawn
                        // bitmap is the fallback.
                        Bitmap avatarBitmap = AvatarManager.getInstance().loadBitmap(entity.getFollowPhone());
                        if (avatarBitmap != null) {
                            holder.avatarView.setImageBitmap(avatarBitmap);
                        } else {
                            holder.avatarView.setImageBitmap(bitmap);
                        }
                    }
                    // Digit-only labels are shown whole; others longer than three characters are
                    // cut to their first three, e.g. Grandma shows Gra.
                    holder.nameView.setText(heartLabel.matches("[0-9]*")||heartLabel.length() <= 3 ? heartLabel : heartLabel.substring(0,3));
                    // The red dot mirrors isHasNewMsg at bind time and changes only on the next
                    // bind.
                    holder.redDot.setVisibility(entity.isHasNewMsg()?View.VISIBLE:View.GONE);
                }

                // New listeners capture this entity, replacing whatever a recycled view carried.
                holder.itemView.setOnClickListener(new ItemClickListener(this, entity));
                holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, entity));
            }
        } else if (TYPE_ADD == itemType) {
            holder.nameView.setText(ResourceResolver.getInstance().getString("hc_item_add_tips"));
            holder.redDot.setVisibility(View.GONE);
            holder.avatarView.setImageDrawable(ResourceResolver.getInstance().getDrawable("home_ic_add"));
            holder.itemView.setOnClickListener(new AddClickListener(this));
            // Clears the long-click listener a recycled entity view may still hold, so
            // long-pressing the add cell does nothing.
            holder.itemView.setOnLongClickListener(null);
        }
    }

    /**
     * Fills the add cell the same way as the TYPE_ADD branch of bindItem.
     */
    private void bindAddItem(HeartViewHolder holder) {
        holder.nameView.setText(ResourceResolver.getInstance().getString("hc_item_add_tips"));
        holder.redDot.setVisibility(View.GONE);
        holder.avatarView.setImageDrawable(ResourceResolver.getInstance().getDrawable("home_ic_add"));
        holder.itemView.setOnClickListener(new AddClickListener(this));
        holder.itemView.setOnLongClickListener(null);
    }

    @Override
    public final int getItemViewType(int position) {
        // With showAddButton false, no position reaches entities.size(), so every bound cell is an
        // entity cell.
        return position == entities.size() ? TYPE_ADD : TYPE_ITEM;
    }

    @Override
    public final int getItemCount() {
        return showAddButton ? entities.size() + 1 : entities.size();
    }

    /**
     * Fills an entity cell by the same rules as the TYPE_ITEM branch of bindItem, without the
     * avatar sizing; a null entity leaves the holder unchanged.
     */
    private void bindEntity(HeartEntity entity, HeartViewHolder holder) {
        if (entity != null) {
            if (entity.isDevice()) {
                holder.redDot.setVisibility(View.GONE);
                String deviceName = entity.getDeviceName();
                String numberStr = entity.getDeviceName().length() > 2 ? entity.getDeviceName().substring(0, 2) : entity.getDeviceName();
                holder.avatarView.setImageBitmap(DrawNumberRect.textToBitmap(numberStr, DensityUtil.spToPx(14), DensityUtil.dpToPx(50), DensityUtil.dpToPx(50)));
                holder.nameView.setText(deviceName);
            } else {
                String heartLabel = entity.heartLabel;
                if (TextUtils.isEmpty(heartLabel)) {
                    heartLabel = ConnectSettingProvider.getConnectSetting(entity.getFollowPhone());
                }
                if (entity.isInitData() || TextUtils.isEmpty(heartLabel) || "陌生号码".equals(heartLabel)) {
                    if (entity.getFollowPhone().length() > 4) {
                        heartLabel = entity.getFollowPhone().substring(entity.getFollowPhone().length() - 4, entity.getFollowPhone().length());
                    } else {
                        heartLabel = entity.getFollowPhone();
                    }
                }
                String numberStr;
                if(heartLabel.matches("[0-9]*")){//纯数字
                    numberStr = heartLabel.length()>4?heartLabel.substring(heartLabel.length()-4,heartLabel.length()):heartLabel;
                }else{
                    numberStr = heartLabel.length() > 2 ? heartLabel.substring(heartLabel.length() - 2, heartLabel.length()) : heartLabel;
                }
                Bitmap bitmap = DrawNumberRect.textToBitmap(numberStr, DensityUtil.spToPx(14), DensityUtil.dpToPx(50), DensityUtil.dpToPx(50));
                if (entity.isInitData()) {//初始化的三个成员
                    Drawable drawable = null;
                    switch (heartLabel) {
                        case "爸爸":
                            drawable = ResourceResolver.getInstance().getDrawable("home_heart_dad_header");
                            break;
                        case "妈妈":
                            drawable = ResourceResolver.getInstance().getDrawable("home_heart_mm_header");
                            break;
                        case "孩子":
                            drawable = ResourceResolver.getInstance().getDrawable("home_heart_kid_header");
                            break;
                    }
                    if (drawable != null) {
                        holder.avatarView.setImageDrawable(drawable);
                    }
                } else {
                    //加载头像
                    HomeModuleProvider.getInstance();
                    Bitmap avatarBitmap = AvatarManager.getInstance().loadBitmap(entity.getFollowPhone());
                    if (avatarBitmap != null) {
                        holder.avatarView.setImageBitmap(avatarBitmap);
                    } else {
                        holder.avatarView.setImageBitmap(bitmap);
                    }
                }
                holder.nameView.setText(heartLabel.matches("[0-9]*")||heartLabel.length() <= 3 ? heartLabel : heartLabel.substring(0,3));
                holder.redDot.setVisibility(entity.isHasNewMsg()?View.VISIBLE:View.GONE);
            }
            holder.itemView.setOnClickListener(new ItemClickListener(this, entity));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, entity));
        }
    }

    final void setEntities(List<HeartEntity> entities) {
        // A null or empty list is ignored: the current entities stay and no refresh is issued, so
        // this method cannot empty the adapter.
        if (entities != null && entities.size() != 0) {
            this.entities.clear();
            this.entities.addAll(entities);
            notifyDataSetChanged();
        }
    }

    /**
     * Receives forwarded taps; onItemLongClick is never sent for device entities.
     */
    public interface OnItemActionListener {
        void onItemClick(HeartEntity entity);

        void onItemLongClick(HeartEntity entity);

        void onAddClick();
    }

    /**
     * May be called at any time, because existing listeners read this field when tapped.
     */
    public final void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
