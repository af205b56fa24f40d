/*
 * A stateless singleton CallRecordRepository that forwards each call. Call records go to
 * CallRecordDao, selected numbers go to CallRecordNumberTable, and reload hands off to
 * RecordCleanHelper's task.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.callrecord.model.CallRecordEntity;

import java.util.List;

public final class CallRecordRepository2 implements CallRecordRepository {
    private static final CallRecordRepository2 INSTANCE = new CallRecordRepository2();

    private CallRecordRepository2() {}

    public static CallRecordRepository2 getInstance() {
        return INSTANCE;
    }

    @Override
    public final List<CallRecordEntity> getRecords() {
        // The " desc" argument asks the DAO for descending order; the number query below uses the
        // same suffix.
        return CallRecordDao.getInstance().findAllOrdered(" desc");
    }

    @Override
    public final void clearRecords() {
        CallRecordDao.getInstance().deleteAll();
    }

    @Override
    public final void addRecord(CallRecordEntity entity) {
        CallRecordDao.getInstance().insert(entity);
    }

    @Override
    public final void setRecords(List<CallRecordEntity> records) {
        // A null or empty list is ignored. Otherwise each record is inserted one at a time with no
        // prior delete, so this adds to the stored records rather than replacing them.
        if (records != null && records.size() != 0) {
            for (CallRecordEntity record : records) {
                CallRecordDao.getInstance().insert(record);
            }
        }
    }


    @Override
    public final void reload() {
        RecordCleanHelper.getInstance().task();
    }

    @Override
    public final List<NumberInfo> getSelectedItems() {
        return CallRecordNumberTable.getInstance().findAllOrdered(" desc");
    }

    @Override
    public final void addNumber(NumberInfo item) {
        CallRecordNumberTable.getInstance().insert(item);
    }
}
