/*
 * Reads a filter list of a given type in ascending order and clears one list through
 * FilterListDao, with the constructor looking up the ZZX_SMS module as an SmsFeature.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;

import java.util.List;

/**
 * 拦截名单查询与清空
 */

public final class SmsFilterManager implements DataBinder {
    private SmsFeature smsService;

    public SmsFilterManager() {
        SdkModule module = ModuleRegistry3.RegistryHolder.getInstance().findModule("ZZX_SMS");
        // smsService stays null when the module is missing or is not an SmsFeature.
        if ((module != null) && (module instanceof SmsFeature)) {
            smsService = (SmsFeature) module;
        }
    }





    /**
     * 获取对应类型名单
     * @param filterListType 名单类型
     * @return 名单记录
     */
    public static List<FilterListEntity> queryByType(FilterListConst.Type filterListType) {
        FilterListDao dao = FilterListDao.getInstance(filterListType);
        // Returns whatever the DAO's findAllOrdered gives for this type's list with the " asc"
        // order string.
        return dao.findAllOrdered(" asc");
    }

    /**
     * 清空指定名单
     * @param listType 名单类型
     */
    public final void clearList(FilterListConst.Type listType) {
        // Every entry of the given type is deleted at once; repeating the call on an empty list
        // deletes nothing.
        FilterListDao.getInstance(listType).deleteAll();

        if (TelecomProtectConfig.protectMode == 2) {
            if (!FilterListConst.Type.White.equals(listType)) {
                if (FilterListConst.Type.Black.equals(listType)) {
                }
            }
        }
    }
}
