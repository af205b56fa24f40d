package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;

import java.util.List;

/**
 * 网址拦截记录数据绑定: the surf log page's data, every stored risky URL.
 */
public class SurfLogDataBinder implements DataBinder {

    /**
     * @return every stored risky URL, newest first
     */
    @SuppressWarnings("unchecked")
    public static List<RiskyUrlEntity> loadEntities() {
        return UrlRiskLogDao.getInstance().getByValidity(ITcProtectConfig.LogValidity.PERPETUAL);
    }
}
