/*
 * Backs the scan result list with VirusAppEntity entries, each read as a ProgressItem that is
 * either a section header or an app row. getView reuses one inflated layout for both kinds,
 * toggling a header text against an item block, and fills app rows with a cached icon, a name
 * marked when the app is gone, and a date. isEnabled keeps headers and missing apps from being
 * selected.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.common.utils.DateFormatUtil;
import com.soldabex.safe.theme.skin.SkinProxy;

import java.io.File;
import java.util.List;

public final class ScanResultAdapter extends BaseAdapter {
    /**
     * Public and held by reference; null counts as an empty list.
     */
    public List<VirusAppEntity> items;
    private Context context;

    public ScanResultAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<VirusAppEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A negative position, one past the end, or a null list gives null instead of throwing; each
     * entry is cast to ProgressItem.
     */
    public ProgressItem getItemAt(int position) {
        return position < 0 || items == null || position >= items.size()
                ? null : (ProgressItem) items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScanResultViewHolder holder;
        View layout;
        // Fetched before any inflating; when it is null the row is returned without binding
        // anything.
        ProgressItem item = getItemAt(position);
        if (convertView == null) {
            holder = new ScanResultViewHolder();
            SkinProxy skin = ThemeManager.getSkin();
            int resId = ThemeManager.getSkin().getLayoutResId("av_result_header_item");
            layout = ThemeManager.getSkin().getLayoutInflater().inflate(resId, null);
            holder.iconView = (ImageView) layout.findViewById(skin.getResId("av_result_item_icon_iv"));
            holder.layoutView = layout.findViewById(skin.getResId("av_result_item_layout"));
            holder.headerView = (TextView) layout.findViewById(skin.getResId("av_result_header_tv"));
            holder.nameView = (TextView) layout.findViewById(skin.getResId("av_result_item_name_tv"));
            holder.timeView = (TextView) layout.findViewById(skin.getResId("av_result_item_time_tv"));
            layout.setTag(holder);
        } else {
            layout = convertView;
            holder = (ScanResultViewHolder) layout.getTag();
        }
        if (item != null) {
            if (item.isHeader) {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.layoutView.setVisibility(View.GONE);
                // headerFormat is a format pattern filled with headerFormatCount, so a pattern "%d
                // found" with a count of 3 shows "3 found".
                holder.headerView.setText(String.format(item.headerFormat, item.headerFormatCount));
            } else {
                holder.headerView.setVisibility(View.GONE);
                holder.layoutView.setVisibility(View.VISIBLE);
                // The loader key is built once and stored on the item, from the APK path for loose
                // files or the package name for installed apps, so later bindings reuse it.
                if (item.scanInfo == null) {
                    if (item.isApkFile) {
                        item.scanInfo = ImageLoader.forFile(new File(item.apkPath));
                    } else {
                        item.scanInfo = ImageLoader.forResource(item.pkgName);
                    }
                }

                Bitmap bitmap = ImageLoader.get(item.scanInfo);
                if (bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                } else {
                    holder.iconView.setImageDrawable(ThemeManager.getSkin().getDrawable("ic_launcher"));
                }

                // An entry that no longer exists gets a suffix after its name, one for APK files
                // and another for installed apps.
                if (!item.exists) {
                    String prefix = item.appName;
                    String appName;
                    if (item.isApkFile) {
                        appName = prefix + " (已移除)";
                    } else {
                        appName = prefix + " (已卸载)";
                    }
                    SpannableString ss = new SpannableString(appName);
                    // The span starts at the end of the bare name, so only the suffix turns red: a
                    // 3-character name with a 6-character suffix colours positions 3 to 9.
                    ss.setSpan(new ForegroundColorSpan(Color.RED),
                            item.appName.length(), appName.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.nameView.setText(ss);
                } else {
                    holder.nameView.setText(item.appName);
                }
                holder.timeView.setText(DateFormatUtil.format(DateFormatUtil.Format.yyyy$MM$dd, item.time));
            }
        }
        return layout;
    }

    @Override
    public boolean isEnabled(int position) {
        ProgressItem item = getItemAt(position);
        return !item.isHeader && item.exists;
    }
}
