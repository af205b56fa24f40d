/*
 * Builds the heart-connect home list: a fixed header row at adapter position 0, then one row per
 * HeartEntity, whose getItemType picks a system, own-profile or connection layout. Adapter
 * positions are offset by one from the entity list, so position p binds entities.get(p - 1) and
 * getItemCount is the list size plus one. Layouts, view ids and drawables all come from the
 * current skin by name. Row clicks go to a single OnItemActionListener. Connection rows show their
 * duration measured from currentTime, and setCurrentTime changes that value and rebinds every row.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;
import com.soldabex.safe.theme.skin.SkinProxy;
import com.soldabex.safe.ui.RoundImageView;

import java.util.List;

public final class HeartConnectAdapter extends RecyclerView.Adapter{
    /**
     * View-type codes. Apart from TYPE_HEADER, which only position 0 gets, a holder is built only
     * when HeartEntity.getItemType returns one of these values.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_MY = 2;
    private static final int TYPE_SYSTEM = 1;
    /**
     * Scratch value, rewritten at the start of each connection-row bind before it is shown.
     */
    private String displayName;
    private List<HeartEntity> entities;

    /**
     * Keeps the caller's list itself, not a copy, so changes the owner makes to it appear here
     * after a notify call.
     */
    public HeartConnectAdapter(List<HeartEntity> entities, Context context) {
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    public HeartConnectAdapter.OnItemActionListener listener;
    private LayoutInflater inflater;
    /**
     * Reference time for the duration text. It is set when the adapter is built and changes only
     * through setCurrentTime or direct assignment.
     */
    public long currentTime = System.currentTimeMillis();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type gets its own skin layout and holder class. onBindViewHolder tests the holder
        // class with instanceof to choose how to bind it.
        RecyclerView.ViewHolder holder = null;
        SkinProxy skin = ThemeManager.getSkin();
        if (viewType == TYPE_HEADER) {
            int headerLlId = skin.getLayoutResId("hc_home_connect_header_item_layout");
            View headerView = ThemeManager.getSkin().getLayoutInflater().inflate(headerLlId, parent, false);
            holder = new HeaderHolder(headerView);
        } else if (TYPE_SYSTEM == viewType) {
            int sysLlId = skin.getLayoutResId("hc_home_connect_system_item_layout");
            View sysView = ThemeManager.getSkin().getLayoutInflater().inflate(sysLlId, parent, false);
            holder = new SystemItemHolder(sysView);
        } else if (TYPE_ITEM == viewType) {
            int itemLlId = skin.getLayoutResId("hc_home_connect_item_layout");
            View itemView = ThemeManager.getSkin().getLayoutInflater().inflate(itemLlId, parent, false);
            holder = new ConnectItemHolder(itemView);
        } else if (TYPE_MY == viewType) {
            int myLlId = skin.getLayoutResId("hc_home_connect_my_item_layout");
            View myView = ThemeManager.getSkin().getLayoutInflater().inflate(myLlId, parent, false);
            holder = new MyInfoHolder(myView);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 第一行固定
        if (position == 0) {
            // The header shows no data; only its click is wired.
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (listener != null) {
                            listener.onHeaderClick();
                        }
                    }
                });
            }
        } else if (holder instanceof SystemItemHolder) {
            SystemItemHolder systemItemHolder = (SystemItemHolder) holder;
            final HeartEntity entity = entities.get(0); // 第一条
            systemItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onSystemClick();
                    }
                }
            });
        } else if (holder instanceof MyInfoHolder) {
            MyInfoHolder myInfoHolder = (MyInfoHolder) holder;
            // The own-profile row binds from the logged-in user, not from its entity's fields:
            // labels follow login state, the info line is the newest non-spam protection log, and
            // the avatar is the bitmap cached under the user's phone.
            final HeartEntity entity = entities.get(position - 1);
            myInfoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onMyClick();
                    }
                }
            });
            // Logged-out users get a fixed prompt. When logged in and no log exists, the info line
            // is set to empty, so a recycled row keeps no old text.
            if (!UserAuthenticationProvider.getUserAuthentication().isLoggedIn()) {
                myInfoHolder.stateView.setText("未认证");
                myInfoHolder.infoView.setText("认证后可与TA相连");
            } else {
                myInfoHolder.stateView.setText("已认证");
                ProtectLogEntity logEntity = ProtectLogDao.SingletonHolder.getInstance().findLatestNonSpamLog();
                if (logEntity != null) {
                    myInfoHolder.infoView.setText(logEntity.content);
                } else {
                    myInfoHolder.infoView.setText("");
                }
            }
            HomeModuleProvider.getInstance();
            Bitmap catchBitmap = AvatarManager.getInstance().loadBitmap(UserAuthenticationProvider.getUserAuthentication().getPhone());
            if (catchBitmap != null) {
                myInfoHolder.avatarView.setImageBitmap(catchBitmap);
            } else {
                myInfoHolder.avatarView.setImageDrawable(ThemeManager.getSkin().getDrawable("home_ic_my"));
            }
        } else if (holder instanceof ConnectItemHolder) {
            ConnectItemHolder connectItemHolder = (ConnectItemHolder) holder;
            // Subtracting one skips the header when indexing the entity list.
            final HeartEntity entity = entities.get(position - 1);
            connectItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            });
            // Returning true marks the long press as consumed, so the normal click listener does
            // not also fire.
            connectItemHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(entity);
                    }
                    return true;
                }
            });
            // The name comes from the saved connect setting for the phone. An empty value, null or
            // the placeholder label falls back to the raw number. The null test is safe after the
            // equals call because "".equals(null) is false.
            displayName = ConnectSettingProvider.getConnectSetting(entity.getFollowPhone());
            if ("".equals(displayName) || displayName == null || "陌生号码".equals(displayName)) {
                displayName = entity.getFollowPhone();
            }
            // Initial placeholder entries always show the phone number and the own-profile icon,
            // with no avatar lookup. Other entries try the avatar manager first, then the image
            // cache keyed by the phone, then the default item icon.
            if (entity.isInitData()) {
                displayName = entity.getFollowPhone();
                connectItemHolder.avatarView.setImageDrawable(ThemeManager.getSkin().getDrawable("home_ic_my"));
            } else {
                HomeModuleProvider.getInstance();
                Bitmap catchBitmap = AvatarManager.getInstance().loadBitmap(entity.getFollowPhone());
                if (catchBitmap != null) {
                    connectItemHolder.avatarView.setImageBitmap(catchBitmap);
                } else {
                    CacheKey cacheKey = ImageLoader2.forPath(entity.getFollowPhone());
                    if (cacheKey != null) {
                        Bitmap bitmap = ImageLoader2.get(cacheKey);
                        if (bitmap != null) {
                            connectItemHolder.avatarView.setImageBitmap(bitmap);
                        } else {
                            connectItemHolder.avatarView.setImageDrawable(ThemeManager.
                                    getSkin().getDrawable("setting_my_default_item_icon"));
                        }
                    } else {
                        connectItemHolder.avatarView.setImageDrawable(ThemeManager.
                                getSkin().getDrawable("setting_my_default_item_icon"));
                    }
                }
            }
            connectItemHolder.nameView.setText(displayName);
            // The subtitle is the newest protection log found for this phone, or empty when there
            // is none.
            ProtectLogEntity logEntity = ProtectLogDao.SingletonHolder.getInstance().findLatestByNumber(entity.getFollowPhone());
            if (logEntity != null) {
                connectItemHolder.relationView.setText(logEntity.content);
            } else {
                connectItemHolder.relationView.setText("");
            }

            // getStatus must not return null here. "1" shows a connect prompt for placeholder
            // entries or the time since getConnectionTime for the rest. "0" and "2" show skin
            // strings. Any other value leaves the time text as it was.
            String status = entity.getStatus();
            if (status.equals("1")) {
                if (entity.isInitData()) {
                    connectItemHolder.timeView.setText("点击立即与" + entity.getFollowPhone() + "相连");
                } else {
                    // Example: a gap of 5,400,000 ms is under a day but over an hour, so it shows
                    // 5,400,000 / 3,600,000 = 1 hour. A gap of 90,000,000 ms gives 90,000,000 /
                    // 86,400,000 = 1 day. Integer division truncates, and a negative gap lands in
                    // the under-an-hour text.
                    long timeValue = currentTime - entity.getConnectionTime();
                    String timeButton;
                    if (timeValue < 24 * 60 * 60 * 1000) {
                        if (timeValue < 60 * 60 * 1000) {
                            timeButton = "不足一小时";
                        } else {
                            timeButton = (timeValue / (1000 * 60 * 60)) + "小时";
                        }
                    } else {
                        timeButton = (timeValue / (1000 * 60 * 60 * 24)) + "天";
                    }
                    connectItemHolder.timeView.setText("相连" + timeButton);
                }
            } else if (status.equals("0")) {
                connectItemHolder.timeView.setText(ThemeManager.getSkin().getStringByName("hc_wait_for_agree"));
            } else if (status.equals("2")) {
                connectItemHolder.timeView.setText(ThemeManager.getSkin().getStringByName("hc_refuse_connect"));
            }
            // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not shift.
            if (entity.isHasNewMsg()) {
                connectItemHolder.msgTagView.setVisibility(View.VISIBLE);
            } else {
                connectItemHolder.msgTagView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * 相连时长的显示文字
     */
    @NonNull
    private static String formatDuration(long timeValue) {
        // Same thresholds as the inline text in onBindViewHolder: a fixed label below 3,600,000
        // ms, whole hours below 86,400,000 ms, otherwise whole days, each truncated by integer
        // division.
        if (timeValue < 24 * 60 * 60 * 1000) {
            if (timeValue < 60 * 60 * 1000) {
                return "不足一小时";
            }
            return (timeValue / (1000 * 60 * 60)) + "小时";
        }
        return (timeValue / (1000 * 60 * 60 * 24)) + "天";
    }

    @Override
    public final int getItemCount() {
        // The extra slot is for the header, so an empty entity list still shows the header row.
        return entities.size() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return entities.get(position - 1).getItemType();
        }
    }

    /**
     * 用于更新系统数据
     */
    private void replaceFirstEntity(HeartEntity entity) {
        // Index 0 appears at adapter position 1 because of the header, and the entity is passed as
        // the change payload. A non-null list must hold at least one entry, since remove(0) throws
        // IndexOutOfBoundsException on an empty list.
        if (entities != null) {
            entities.remove(0);
            entities.add(0, entity);
        }
        notifyItemChanged(1, entity);
    }

    /**
     * 删除system条目
     */
    private void removeSystemItem() {
        // Removes index 0 only when its type is TYPE_SYSTEM. The list must be non-empty for
        // get(0).
        if (entities != null) {
            if (TYPE_SYSTEM == entities.get(0).getItemType()) {
                entities.remove(0);
            }
        }
        notifyItemRemoved(1);
    }

    /**
     * 删除一个关注人
     */
    public final void removeEntity(HeartEntity entity) {
        // Removal matches by equals and removes only the first match. A full refresh follows
        // because the removed row's position is not tracked here.
        if (entities != null && entity != null) {
            entities.remove(entity);
            notifyDataSetChanged();
        }
    }

    /**
     * A full rebind makes every connection row recompute its duration against the new time.
     */
    public final void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        notifyDataSetChanged();
    }

    public final void setListener(HeartConnectAdapter.OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Child views are found by skin id name once per holder, so binding does not search the view
     * tree again.
     */
    final class ConnectItemHolder extends RecyclerView.ViewHolder {
        private TextView msgTagView;
        private TextView nameView;
        private TextView relationView;
        private TextView timeView;
        private RoundImageView avatarView;

        public ConnectItemHolder(View itemView) {
            super(itemView);
            SkinProxy skin = ThemeManager.getSkin();
            nameView = (TextView) itemView.findViewById(skin.getResId("tv_name"));
            relationView = (TextView) itemView.findViewById(skin.getResId("tv_relation"));
            timeView = (TextView) itemView.findViewById(skin.getResId("tv_time"));
            avatarView = (RoundImageView) itemView.findViewById(skin.getResId("riv_other_avatar"));
            msgTagView = (TextView) itemView.findViewById(skin.getResId("tv_msg_tag"));
        }
    }

    /**
     * The header and system holders keep no child views; binding only sets their click listeners.
     */
    final class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    final class SystemItemHolder extends RecyclerView.ViewHolder {
        public SystemItemHolder(View itemView) {
            super(itemView);
        }
    }

    final class MyInfoHolder extends RecyclerView.ViewHolder {
        private TextView infoView;
        private TextView stateView;
        private RoundImageView avatarView;

        public MyInfoHolder(View itemView) {
            super(itemView);
            infoView = (TextView) itemView.findViewById(ThemeManager.getSkin().getResId("tv_my_info"));
            avatarView = (RoundImageView) itemView.findViewById(ThemeManager.getSkin().getResId("riv_iv_avatar"));
            stateView = (TextView) itemView.findViewById(ThemeManager.getSkin().getResId("tv_my_registe_state"));
        }
    }

    /**
     * Row callbacks. The adapter checks the listener for null at click time, so it may be set or
     * cleared after binding.
     */
    public interface OnItemActionListener {
        void onHeaderClick();

        void onSystemClick();

        void onMyClick();

        void onItemClick(HeartEntity entity);

        void onItemLongClick(HeartEntity entity);
    }

    /**
     * Maps a two-character relation code to its label. Codes other than the four listed, "04"
     * included, return null. A null code throws NullPointerException from the string switch.
     */
    private static String relationLabel(String pro) {
        String relation = null;
        switch (pro) {
            case "01":
                relation = "父母";
                break;
            case "02":
                relation = "孩子";
                break;
            case "03":
                relation = "情侣";
                break;
            case "05":
                relation = "朋友";
                break;
            default:
                break;
        }
        return relation;
    }
}
