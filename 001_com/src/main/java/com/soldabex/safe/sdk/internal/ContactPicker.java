/*
 * Binds the generic picker to contacts: ContactPickFragment supplies the selection screen, and the
 * table-backed contact DAO supplies rows for direct queries.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.ContactEntity;

public class ContactPicker extends BaseNumberPicker<ContactEntity> {

    @Override
    protected final Class<? extends BaseListLoaderFragment> getFragmentClass() {
        return ContactPickFragment.class;
    }

    @Override
    protected final BaseSyncDao<ContactEntity> getDataSource() {
        return ContactDao.getInstanceWithTable();
    }

}
