/*
 * Binds the generic picker to call log records: the call log list fragment supplies the screen,
 * and the table-backed call log DAO supplies the rows.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

public class CallLogPicker extends BaseNumberPicker<CallLogEntity> {

    @Override
    protected final Class<? extends BaseListLoaderFragment> getFragmentClass() {
        return CallLogListFragment.class;
    }

    @Override
    protected final BaseSyncDao<CallLogEntity> getDataSource() {
        return CallLogDao.getInstanceWithTable();
    }

}
