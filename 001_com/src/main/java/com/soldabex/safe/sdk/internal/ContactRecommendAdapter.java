/*
 * Shows recommended contacts, one themed row per entry, and passes the tapped contact to a
 * selection listener. setContacts replaces the backing list and rebinds everything.
 * onCreateViewHolder inflates a row from the current skin, and onBindViewHolder fills in the
 * avatar, name and number for that position. The listener is read when a click happens, so setting
 * it after binding still takes effect.
 */
package com.soldabex.safe.sdk.internal;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public final class ContactRecommendAdapter extends RecyclerView.Adapter {

    /**
     * Backing list owned by this adapter. setContacts copies entries into it rather than keeping
     * the caller's list, so changes to that list show up only after setContacts runs again.
     */
    public List<ContactEntity> contacts = new ArrayList<>();
    public HeartConnectRecommendFragment.OnRecommendItemClickListener selectionListener;

    /**
     * The layout is looked up by name through the active skin, so each new row follows the current
     * theme.
     */
    private ContactHolder createHolder(ViewGroup parent) {
        SkinProxy skin = ThemeManager.getSkin();
        int itemLayoutId = skin.getLayoutResId("hc_recommend_item_layout");
        View itemView = skin.getLayoutInflater().inflate(itemLayoutId, parent, false);
        return new ContactHolder(itemView);
    }

    final class ContactHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarView;
        private TextView nameView;
        private TextView numberView;

        ContactHolder(View itemView) {
            super(itemView);
            SkinProxy skin = ThemeManager.getSkin();
            avatarView = (RoundImageView) itemView.findViewById(skin.getResId("recommend_item_avatar"));
            nameView = (TextView) itemView.findViewById(skin.getResId("recommend_item_name"));
            numberView = (TextView) itemView.findViewById(skin.getResId("recommend_item_number"));
        }
    }

    /**
     * The avatar falls back to the default contact drawable when the number is empty and when no
     * cached bitmap exists for it. The click listener captures this row's entity, so a recycled
     * row reports the contact it was last bound to.
     */
    private void bindContact(final ContactHolder holder, int position) {
        final ContactEntity entity = contacts.get(position);
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.number)) {
                Bitmap bitmap = ImageLoader2.get(ImageLoader2.forPath(entity.number));
                if (bitmap != null) {
                    holder.avatarView.setImageBitmap(bitmap);
                } else {
                    holder.avatarView.setImageDrawable(ThemeManager.getSkin().getDrawable("common_ic_contacts_avatar"));
                }
            } else {
                holder.avatarView.setImageDrawable(ThemeManager.getSkin().getDrawable("common_ic_contacts_avatar"));
            }
            holder.numberView.setText(entity.number);
            holder.nameView.setText(entity.name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionListener != null) {
                        selectionListener.onItemClick(entity);
                    }
                }
            });
        }
    }

    /**
     * A null argument just clears the list, leaving an empty adapter. notifyDataSetChanged runs in
     * both cases so the view drops its old rows.
     */
    public void setContacts(List<ContactEntity> items) {
        contacts.clear();
        if (items != null) {
            contacts.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ContactHolder.
        bindContact((ContactHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    private boolean isEmptyList() {
        return contacts == null || contacts.size() == 0;
    }

    public void setSelectionListener(HeartConnectRecommendFragment.OnRecommendItemClickListener listener) {
        selectionListener = listener;
    }
}
