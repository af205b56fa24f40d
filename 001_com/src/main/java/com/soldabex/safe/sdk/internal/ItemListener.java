package com.soldabex.safe.sdk.internal;

/**
 * 事项监听器
 *
 */
public interface ItemListener<E extends KeyedItem> {

    /**
     * 条目已更新
     */
    void onItemChanged(E item);

    /**
     * 条目已删除
     */
    void onItemRemoved(String key);
}
