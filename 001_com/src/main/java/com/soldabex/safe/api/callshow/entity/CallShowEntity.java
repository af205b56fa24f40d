package com.soldabex.safe.api.callshow.entity;

import android.graphics.Bitmap;

/**
 * Adds display and report fields, but inherits writeToParcel and CREATOR from CallEntity, so none
 * of these fields, including the Bitmap, survive parcelling; a parcelled copy comes back as a
 * plain CallEntity.
 */
public class CallShowEntity extends CallEntity {
    /**
     * @column CALL_TIME 接听次数
     */
    public int callTimes;

    /**
     * @column LAST_CALL_DATE 日期
     */
    public String lastCallDate;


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
     * @column 搜狗分类 搜狗分类（M-营销广告 AA-客户服务 N-骚扰电话 T-送餐/快递）
     */
    public String sougouType;


    /**
     * @column SHOW_LABEL 自定义显示--文本
     */
    public String show_label;


    /**
     * @column SHOW_ICON_URL 自定义显示--图标网络url
     */
    public String show_icon_url;

    /**
     * @column SHOW_ICON_BITMAP 自定义显示--图标网络Bitmap
     */
    public Bitmap show_icon_bitmap;



    /**
     * Not written to any column; kept only in memory and shown in toString.
     */
    public boolean show_my_enable;


    /**
     * Leaves out the inherited number, name, time and attribution.
     */
    @Override
    public String toString() {
        return "CallShowEntity{" +
                "lastCallDate='" + lastCallDate + '\'' +//日期
                ", callTimes=" + callTimes +//接听次数
                ", maxReportCount=" + maxReportCount +//被标记次数
                ", maxReportName='" + maxReportName + '\'' +//最近一次标记
                ", reportedInfoFrom='" + reportedInfoFrom + '\'' +//骚扰来源
                ", sougouType='" + sougouType + '\'' +//搜狗分类
                ", show_label='" + show_label + '\'' +//自定义展示-文本
                ", show_icon_url='" + show_icon_url + '\'' +//自定义展示-图标地址
                ", show_icon_bitmap=" + show_icon_bitmap +//自定义展示-图标bitmap
                ", show_my_enable=" + show_my_enable +
                '}';
    }
}
