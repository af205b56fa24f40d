package com.soldabex.safe.sdk.internal;

import java.util.List;

/**
 * 规则更新监听器
 */
public interface UpdateRecordListener {

    /**
     * 更新记录
     *
     * @param record 待更新的记录
     */
    void onUpdateRecord(UpdateRecord record, ActionCallback callback);

    /**
     * 批量更新记录
     *
     * @param records 待更新的记录
     */
    void onUpdateRecords(List<UpdateRecord> records, ActionCallback callback);
}
