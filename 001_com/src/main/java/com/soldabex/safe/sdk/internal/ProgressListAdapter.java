/*
 * Turns a list of ProgressItem entries into scan progress rows, each showing the app name, its
 * icon and either a finished marker or a progress indicator. getView inflates a skin layout only
 * when no recycled view is given, and keeps the found views in a ProgressViewHolder stored in the
 * view's tag. Each item's ImageLoader2 key is created once and cached on the item. The cached
 * bitmap is shown if present, otherwise a launcher placeholder.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldabex.safe.theme.skin.SkinProxy;

import java.io.File;
import java.util.List;

 public final class ProgressListAdapter extends BaseAdapter {
    private Context context;
    private List<ProgressItem> items;

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear once the adapter is
     * notified. A null list gives zero rows.
     */
    public ProgressListAdapter(Context context, List<ProgressItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    private ProgressItem getItemAt(int position) {
        // Returns null for a null list or a position at or past the end, and getView then returns
        // the row unfilled.
        return this.items != null && position < this.items.size()?this.items.get(position):null;
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ProgressViewHolder holder = null;
        if(convertView == null) {
            holder = new ProgressViewHolder();
            SkinProxy skin = ThemeManager.getSkin();
            int layoutId = ThemeManager.getSkin().getLayoutId("av_main_progress_item_layout");
            convertView = ThemeManager.getSkin().getLayoutInflater().inflate(layoutId, (ViewGroup)null);
            holder.finishView = convertView.findViewById(skin.getResId("av_item_finish"));
            holder.progressView = convertView.findViewById(skin.getResId("av_item_progress"));
            holder.titleView = (TextView)convertView.findViewById(skin.getResId("av_item_tv"));
            holder.iconView = (ImageView)convertView.findViewById(skin.getResId("av_item_icon"));
            convertView.setTag(holder);
        } else {
            holder = (ProgressViewHolder)convertView.getTag();
        }

        ProgressItem item = this.getItemAt(position);
        if(item != null) {
            holder.titleView.setText(item.appName);
            // The image key is built only on the first bind and saved on the item, so rebinding
            // the same row reuses it. For an apk file the key is built from the file at apkPath;
            // otherwise it is built from the package name.
            if(item.scanInfo == null) {
                if(item.isApkFile) {
                    item.scanInfo = ImageLoader2.forFile(new File(item.apkPath));
                } else {
                    item.scanInfo = ImageLoader2.forResource(item.pkgName);
                }
            }

            // A bitmap not yet in the cache falls back to the skin's launcher mipmap.
            Bitmap bitmap = ImageLoader2.get(item.scanInfo);
            if(bitmap != null) {
                holder.iconView.setImageBitmap(bitmap);
            } else {
                SkinProxy skin = ThemeManager.getSkin();
                holder.iconView.setImageDrawable(skin.getMipmap("ic_launcher"));
            }

            // Only the last row shows the progress indicator; earlier rows show as finished.
            setViewVisible(holder.finishView, position != this.getCount() - 1);
            // With three items, rows 0 and 1 show finished and row 2 shows progress. After a
            // fourth item is added and the list redraws, row 2 switches to finished.
            setViewVisible(holder.progressView, position == this.getCount() - 1);
            // Every filled row gets a 60 dp minimum height.
            convertView.setMinimumHeight(DensityUtil.dp2px(60.0F));
        }

        return convertView;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden marker takes no space in the row.
     */
    private static void setViewVisible(View view, boolean visible) {
        if(visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

    }
}
