package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * 记录存储器
 *
 * @param <E> 记录类型
 */
public interface RecordStore<E> {

    /**
     * 增加记录
     */
    void add(E e);

    /**
     * 增加记录
     */
    void addAll(List<E> list);

    /**
     * 移除一条记录
     *
     * @return 是否移除成功
     */
    boolean remove(E e);

    /**
     * 按名称查询记录
     */
    E findByName(String name);

    /**
     * 按名称查询记录是否存在
     */
    boolean exists(String name);

    /**
     * 所有记录
     */
    List<E> getAll();

    /**
     * 清空所有记录
     */
    void clear();


    /**
     * 保持记录
     */
    void save();
}
