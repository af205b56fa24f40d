/*
 * Binds the generic picker to SMS records: SmsPickFragment supplies the screen, and the
 * table-backed SMS DAO supplies rows for direct queries.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

public class SmsPicker extends BaseNumberPicker<SmsTabbEntity> {

    @Override
    protected final Class<? extends BaseListLoaderFragment> getFragmentClass() {
        return SmsPickFragment.class;
    }

    @Override
    protected final BaseSyncDao<SmsTabbEntity> getDataSource() {
        return SmsDao.getInstanceWithTable();
    }

}
