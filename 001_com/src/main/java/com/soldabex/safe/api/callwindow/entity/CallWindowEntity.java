package com.soldabex.safe.api.callwindow.entity;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

/**
 * Extends CallLogEntity and repeats several CallShowEntity fields without sharing a type with it.
 */
public class CallWindowEntity extends CallLogEntity {
    /**
     * @column CALL_TIME 接听次数
     */
    public int callTimes;

    /**
     * @column LAST_CALL_DATE Date 日期的毫秒数
     */
    public String lastCallDate;

    /**
     * @column 搜狗分类 搜狗分类（M-营销广告 AA-客户服务 N-骚扰电话 T-送餐/快递）
     */
    public String sougouType;

    /**
     * @column MAX_REPORT_COUNT 被标记次数
     */
    public int maxReportCount;
    /**
     * @column MAX_REPORT_NAME 来电标记
     */
    public String maxReportName;

    /**
     * @column REPORTED_INFO_FROM 骚扰来源
     */
    public String reportedInfoFrom;


    /**
     * Labels run into the preceding values with no separator, such as "name = Annumber = 123".
     */
    @Override
    public String toString() {
        return "name = " + name + "number = " + number
                + "attribution = " + attribution
                + "lastCallDate = " + lastCallDate
                + " callTimes = " + callTimes
                + "maxReportCount = " + maxReportCount;
    }

}
