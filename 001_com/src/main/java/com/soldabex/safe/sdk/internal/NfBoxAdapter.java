/*
 * Shows boxed notifications in a ListView, one row per entry with the app icon, title, content and
 * a month-day-hour-minute time. Rows are inflated from skin-resolved layout and view ids and
 * recycled through a view holder cached in the view's tag. The adapter holds the caller's list by
 * reference, so setEntries must be called after replacing the list, while edits to the same list
 * need only notifyDataSetChanged.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.modules.notification.model.NfBoxEntity;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.util.List;

/***
 * 消息盒子适配器
 */

public final class NfBoxAdapter extends BaseAdapter {
    /**
     * 布局控件加载控件
     */
    private LayoutInflater inflater;
    /**
     * 数据源
     */
    private List<NfBoxEntity> entries;
    /**
     * 皮肤
     */
    private SkinProxy skin;

    /**
     * 初始化皮肤
     */
    public NfBoxAdapter(Context context, List<NfBoxEntity> values) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //初始化皮肤代理
        this.skin = ThemeManager.getSkin();
        this.entries = values;
    }

    /**
     * 设置entries对象
     */
    public final void setEntries(List<NfBoxEntity> entries) {
        // Swapping the reference alone would leave the ListView showing stale rows; the notify
        // call makes it query getCount and getView again.
        this.entries = entries;
        this.notifyDataSetChanged();
    }


    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so an id does not follow its entry when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        //布局控件的加载
        if (convertView == null) {
            //第一步获得布局的id,第二步加载第三步设置
            convertView = inflater.inflate(skin.getLayoutResId("nf_box_item"), null);
            //装载控件
            NfBoxViewHolder holder = new NfBoxViewHolder();
            // Views are found once per inflated row and kept in the holder, so recycled rows skip
            // findViewById.
            holder.icon = (ImageView) convertView.findViewById(skin.getResId("nf_box_icon"));
            holder.titleText = (TextView) convertView
                    .findViewById(skin.getResId("nf_box_packname"));
            holder.contentText = (TextView) convertView
                    .findViewById(skin.getResId("nf_box_content"));
            holder.timeText = (TextView) convertView.findViewById(skin.getResId("nf_box_time"));
            //缓存到convertview中
            convertView.setTag(holder);
        }

        //布局控件获取
        NfBoxViewHolder holder = (NfBoxViewHolder) convertView.getTag();

        //数据控件的设置
        NfBoxEntity entity = entries.get(position);
        // The icon comes from ImageLoader2 keyed by package name. Every field is set on each call,
        // so a recycled row shows nothing of its previous entry.
        CacheKey key = ImageLoader2.forResource(entity.packageName);
        holder.icon.setImageBitmap(ImageLoader2.get(key));
        holder.timeText.setText(DateFormatUtil.format(DateFormatUtil.Format.MM_dd_HH_mm, entity.time));
        holder.titleText.setText(entity.title);
        holder.contentText.setText(entity.nfContent);
        //返回设置好数据的控件
        return convertView;
    }

    /***
     * 列表项的控件缓存
     */
    static final class NfBoxViewHolder {
        public ImageView icon;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
    }
}
