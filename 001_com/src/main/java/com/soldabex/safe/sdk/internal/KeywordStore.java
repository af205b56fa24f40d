package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;

import java.util.List;

/**
 * 关键字存储
 */
public interface KeywordStore {

    /**
     * 增加关键字
     */
    void add(KeywordEntity keyword);

    /**
     * 批量增加关键字
     */
    void addAll(List<KeywordEntity> keyword);

    /**
     * 移除一条记录
     *
     * @return 是否移除成功
     */
    boolean remove(KeywordEntity keyword);

    /**
     * 按关键字查询记录
     */
    KeywordEntity findByKeyword(String word);

    /**
     * 所有记录
     */
    List<KeywordEntity> getAll();


    /**
     * 保持记录
     */
    void save();
}
