/*
 * Turns a radio choice in a manage-list row into a notification rule. It maps the checked button
 * to a type, saves the rule to the database, updates the shared in-memory filter map and redraws
 * that row.
 */
package com.soldabex.safe.sdk.internal;

import android.support.v7.widget.RecyclerView;

public final class CheckChangeHandler implements NfManageAdapter.CheckChangeListener{

    final NfManageViewDelegate delegate;

    public CheckChangeHandler(NfManageViewDelegate delegate) {

        this.delegate = delegate;
    }

    /**
     * RecyclerView throws IllegalStateException if notifyItemChanged runs while it computes a
     * layout, so changes that arrive while scrolling or during layout are dropped, and that choice
     * is not saved.
     */
    @Override public final void onCheckChanged(int position, int checkedId) {
        //如果列表没有在滑动或布局计算中,则对消息的开启策略进行处理
        if (delegate.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !delegate.recyclerView.isComputingLayout()) {
            //消息实体类
            AppNfEntity item = delegate.items.get(position);
            //根据当前被选择的id来设置实体类的type值
            if (checkedId == delegate.getSkinProxy().getResId("nf_rb_show")) {
                item.type = 0;
                //对界面信号的监控
                UserPerceptionProvider.setLevel(1401);
            } else if (checkedId == delegate.getSkinProxy().getResId("nf_rb_keep")) {
                item.type = 1;
                //对界面信号的监控
                UserPerceptionProvider.setLevel(1402);
            } else if (checkedId == delegate.getSkinProxy().getResId("nf_rb_prohibit")) {
                item.type = 2;
                //对界面信号的监控
                UserPerceptionProvider.setLevel(1403);
            }
            //调用函数，对消息进行策略的处理
            NfManageViewDelegate.saveRule(item.packName, item.type, item.appName);
            // Type 0 means no filtering, so the package leaves the filter map; types 1 and 2 are
            // stored as its filter value. If checkedId matches no button, type keeps its old value
            // but is still saved.
            if (item.type == 0) {
                AppFilterStore.InstanceHolder.getInstance().removeByPackName(item.packName);
            } else {
                AppFilterStore.InstanceHolder.getInstance().notificationFilterMap.put(item.packName, item.type);
            }
            //刷新适配器
            delegate.adapter.notifyItemChanged(position);
        }
    }

}
