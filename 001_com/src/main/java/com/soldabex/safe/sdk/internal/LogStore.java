package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;

import java.util.List;

/**
 * 日志存储层
 *
 * @param <E> 日志类型
 */
public interface LogStore<E> {

    /**
     * 是否为空
     */
    boolean isEmpty2();

    /**
     * 获取最近的日志记录
     *
     * @param nums 获取的日志数量
     */
    List<E> getLatest(int nums);

    /**
     * 获取有效期内的日志
     *
     * @return 有效期内的日志
     */
    List<E> getByValidity(ITcProtectConfig.LogValidity validity);

    /**
     * 查询某条规则的日志
     */
    List<E> getByKeyword(String id);

    /**
     * 添加日志
     */
    void add(E entity);

    /**
     * 添加日志
     */
    void addAll(List<E> entity);

    /**
     * @return 实际移除的纪录数量
     */
    int removeAll(List<E> logs);

    /**
     * 移除一条记录
     *
     * @return 是否移除成功
     */
    boolean remove(E log);

    /**
     * Writes the store's pending additions and removals.
     */
    void save();
}
