/*
 * Splits a list of heart-connection entities into view-pager pages, each built as a fresh
 * RecyclerView grid backed by its own HeartConnectAdapter2. setItems copies the incoming list and
 * triggers a refresh. Because getItemPosition always answers POSITION_NONE, the pager rebuilds
 * every page on a refresh. The page listener is copied into each page's adapter only when that
 * page is created, so pages built before setPageListener keep the listener they were given.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldabex.safe.api.heartconnect.connectmanager.HeartEntity;
import com.soldabex.safe.ui.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控心连接页卡适配器
 */
public final class GuidePagerAdapter extends PagerAdapter {
    /**
     * 每页数量
     */
    private int pageSize;
    private int compactPageSize;
    public List<HeartEntity> items;
    /**
     * 界面型
     */
    private boolean compact;

    public HeartConnectAdapter2.OnItemActionListener pageListener;

    public GuidePagerAdapter(boolean compact) {
        items = new ArrayList<>();
        // Both sizes start at 5, and compact mode sets both to 4, so pageSize and compactPageSize
        // always hold the same value.
        pageSize = 5;
        compactPageSize = 5;
        this.compact = compact;
        if (compact) {
            compactPageSize = 4;
            pageSize = compactPageSize;
        }
    }

    /**
     * 设置数据集页表
     *
     * @param items 页表数据集
     */
    public final void setItems(List<HeartEntity> items) {
        // A null list keeps the current items, while an empty list clears them.
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 获取页表 count
     */
    @Override
    public final int getCount() {
        // Integer division plus one means there is always at least one page, even when there are
        // no items. For example, 12 items at 5 per page give 12 / 5 + 1 = 3 pages of 5, 5 and 2
        // items. With 10 items the third page has none.
        return items.size() / (compact ? compactPageSize : pageSize) + 1;
    }

    /**
     * 添加页表适配器
     *
     * @param container 分页数据集页表
     * @param position  标识
     * @return
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The grid has as many columns as a page holds items, so each full page fills exactly one
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(container.getContext(), compactPageSize));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(DensityUtil.dp2px(compact ? 67.0F : 60.0F),
                        compactPageSize, DensityUtil.dp2px(10.0F)));
        // The adapter is told whether this is the last page, and that page is the one that holds
        // the remainder.
        HeartConnectAdapter2 adapter =
                new HeartConnectAdapter2(position == getCount() - 1, compact);
        adapter.listener = pageListener;
        recyclerView.setAdapter(adapter);
        // Pages before the last take exactly pageSize items, and the last page takes everything
        // from its start to the end. For 12 items at size 5, position 2 gets subList(10, 12). The
        // sub-list is a view of items, and its contents are copied into the adapter below.
        List<HeartEntity> pageItem =
                items.subList(position * pageSize,
                        position != getCount() - 1 ? (position + 1) * pageSize : items.size());
        // An empty last page, for example with 10 items at size 5, skips the fill and leaves the
        // page adapter's own entities untouched.
        if (pageItem != null && pageItem.size() != 0) {
            adapter.entities.clear();
            adapter.entities.addAll(pageItem);
            adapter.notifyDataSetChanged();
        }
        container.addView(recyclerView);

        // The RecyclerView itself is the page key, so isViewFromObject can compare by identity and
        // destroyItem can remove it directly.
        return recyclerView;
    }

    /**
     * 该函数用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 一对一的关系
     *
     * @param view   View
     * @param object Key
     * @return
     */
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 销毁页表中的视图
     *
     * @param container 分页列表
     * @param position  标识
     * @param object    清除视图
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 获取页表内的数据集
     *
     * @return 心连接数据集
     */
    public final List<HeartEntity> getItems() {
        // Returns the live list, so changes made through it are not followed by
        // notifyDataSetChanged.
        return items;
    }

    /**
     * 设置页表监听
     *
     * @param listener 页表监听
     */
    public final void setPageListener(HeartConnectAdapter2.OnItemActionListener listener) {
        // A null listener is ignored and the previous one stays in place.
        if (listener != null) {
            this.pageListener = listener;
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and re-create all pages, so new
        // items and the last-page flag are applied again.
        return POSITION_NONE;
    }
}
