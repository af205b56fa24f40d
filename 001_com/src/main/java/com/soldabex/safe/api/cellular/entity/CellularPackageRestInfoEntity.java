/*
 * Serializable result of a data-balance query. queryCode and msg carry the call status, the long
 * and int fields hold overall usage figures, and detailList holds one CellularPackageDetailEntity
 * per package.
 */
package com.soldabex.safe.api.cellular.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CellularPackageRestInfoEntity implements Serializable {

    /**
     * 接口调用获取的返回结果
     */
    public int queryCode;//错误代码
    public String msg;//错误信息

        /**
     * 流量详情
     */
    public   long total;            // 总流量 包括套外
    public   long queryDate;        // 查询时间
    public   long used;             // 套内套外已用总流量
    public   long rest;             // 套内剩余流量
    public   long   usedDailyHistory;    // 历史套餐日均用量 kb
    public   int    restDaysThisMonth;  // 当月剩余天数
    public   long   dailyAfford;     // 套内流量日均可用量 kb
    public   int    affordDays;     // 剩余流量可用天数
    public String phone;

    /**
     * 套餐详情，list中放的是CellularPackageDetailEntity
     */
    public List<CellularPackageDetailEntity> detailList = new ArrayList<>();


    public CellularPackageRestInfoEntity() {
    }

    /**
     * Builds a status-only result. The usage figures stay 0, and detailList is empty but non-null,
     * because the field initializer runs for both constructors.
     */
    public CellularPackageRestInfoEntity(int queryCode, String msg) {
        this.queryCode = queryCode;
        this.msg = msg;
    }
}
