/*
 * Binds a RecyclerView of family members from a list of HeartEntity, with an add cell in front.
 * Every position inflates the same layout. bindItem chooses add or member content by position,
 * derives a display name and an avatar for members, and attaches a fresh click listener on each
 * bind. setEntities replaces the list and refreshes the view, and the add cell's listener reads
 * getFollowPhones when it is tapped.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.svgimage.DrawNumberRect;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed "add" cell at position 0 followed by one cell per entity, so list position p maps
 * to data.get(p - 1).
 */
public final class FamilyMemberAdapter extends RecyclerView.Adapter {
    private static final int TYPE_ADD = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Changes made directly to this list are not shown until the adapter is notified; setEntities
     * does both steps.
     */
    public List<HeartEntity> data = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored: both cell kinds share item_family_person_layout and differ only in
        // what bindItem sets on them.
        return createViewHolder(viewGroup);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((FamilyViewHolder) viewHolder, position);
    }

    private FamilyViewHolder createViewHolder(ViewGroup parent) {
        View view = ResourceResolver.getInstance().getLayoutInflater()
                .inflate(ResourceResolver.getInstance().getLayoutId("item_family_person_layout"), parent, false);
        return new FamilyViewHolder(view);
    }

    private void bindItem(FamilyViewHolder holder, int position) {
        if (position == 0) {//添加项
            holder.avatarView.setImageDrawable(ResourceResolver.getInstance().getDrawable("home_ic_add"));
            holder.nameView.setText("添加联系人");
            // Listeners are re-created on every bind, so a recycled view never keeps the previous
            // position's target.
            holder.itemView.setOnClickListener(new AddMemberClickListener(this, holder));
        } else {//成员项
            HeartEntity entity = data.get(position - 1);
            if (entity != null) {
                String familyMemberName = entity.heartLabel;
                // The name falls back from heartLabel to the connect setting stored for the follow
                // phone.
                if (TextUtils.isEmpty(familyMemberName)) {
                    familyMemberName = ConnectSettingProvider.getConnectSetting(entity.getFollowPhone());
                }
                // Init entries, blank names and the 陌生号码 label show the phone's last four
                // characters instead, e.g. 13800001234 becomes 1234; phones of four or fewer
                // characters are shown whole.
                if (entity.isInitData() || TextUtils.isEmpty(familyMemberName) || "陌生号码".equals(familyMemberName)) {
                    if (entity.getFollowPhone().length() > 4) {
                        familyMemberName = entity.getFollowPhone().substring(entity.getFollowPhone().length() - 4, entity.getFollowPhone().length());
                    } else {
                        familyMemberName = entity.getFollowPhone();
                    }
                }
                holder.nameView.setText(familyMemberName);
                // Drawn from the final name at 14sp on a 50dp square; it is used only as the
                // avatar fallback for non-init members.
                Bitmap bitmap = DrawNumberRect.textToBitmap(familyMemberName, DensityUtil.spToPx(14), DensityUtil.dpToPx(50), DensityUtil.dpToPx(50));
                if (entity.isInitData()) {//初始化的三个成员
                    Drawable drawable = null;
                    // Only these three exact names get a preset avatar; for any other name
                    // setImageDrawable is not called and the avatar view keeps its current image.
                    switch (familyMemberName) {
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
                    // A stored avatar for the phone wins; null means the drawn-name bitmap is
                    // shown instead.
                    Bitmap avatarBitmap = AvatarManager.getInstance().loadBitmap(entity.getFollowPhone());
                    if (avatarBitmap != null) {
                        holder.avatarView.setImageBitmap(avatarBitmap);
                    } else {
                        holder.avatarView.setImageBitmap(bitmap);
                    }
                }

                holder.itemView.setOnClickListener(new FamilyItemClickListener(this, entity, holder));
            }
        }
    }

    @Override
    public final int getItemCount() {
        // The extra slot is the add cell, so an empty list still shows it.
        return data.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD : TYPE_ITEM;
    }

    final class FamilyViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameView;

        FamilyViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(ResourceResolver.getInstance().getId("iv_family_icon"));
            nameView = (TextView) itemView.findViewById(ResourceResolver.getInstance().getId("tv_family_name"));
        }
    }

    public final void setEntities(List<HeartEntity> entities) {
        // The list is always cleared first, so null or empty input leaves only the add cell, and
        // notifyDataSetChanged runs in every case.
        this.data.clear();
        if (entities != null && !entities.isEmpty()) {
            this.data.addAll(entities);
        }
        notifyDataSetChanged();
    }

    ArrayList<String> getFollowPhones() {
        ArrayList<String> followPhones = new ArrayList<>();
        // Returns a new list on each call, in list order, and empty when there are no members.
        if (data == null || data.size() == 0) {
            return followPhones;
        }
        for (HeartEntity entity : data) {
            followPhones.add(entity.getFollowPhone());
        }
        return followPhones;
    }
}
