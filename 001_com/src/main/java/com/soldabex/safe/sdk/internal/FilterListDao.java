/*
 * Concrete filter-list DAO with one cached instance per FilterListConst.Type, each bound to the
 * table name that type reports.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;

/**
 * 按名单类型区分的过滤列表表.
 */
public final class FilterListDao extends BaseFilterListDao {

    public final String tableName;

    private FilterListDao(FilterListConst.Type type){
        this.tableName = type.getTableName();
    }

    /**
     * Indexed by getValue(), so every type's value must be 0, 1 or 2; each slot is filled lazily
     * on the first getInstance call.
     */
    private static FilterListDao[] instances = new FilterListDao[3];

    public static FilterListDao getInstance(FilterListConst.Type listType) {
        if (instances[listType.getValue()] == null) {
            instances[listType.getValue()] = new FilterListDao(listType);
        }
        return instances[listType.getValue()];
    }

    @Override
    public final String getTableName() {
        return tableName;
    }
}
