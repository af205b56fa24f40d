/*
 * Serializable record of an app offer with display, price, purchase and region fields; the cache
 * key is transient, so it is dropped on serialization.
 */
package com.soldabex.safe.module.antivirus.entity;

import com.soldabex.safe.sdk.internal.CacheKey;

import java.io.Serializable;

public  class OrderEntity implements Serializable {
    public transient CacheKey cacheKey;

    public String name;// app名称

    public String packageName;// 包名
    public String descrition;// app描述
    public String imgUrl;
    public String price;// 价格
    public String type;// 类型
    public String buyType;// 购买类型
    public String buyCode;// 购买请求码
    public String city;// 城市编码
    public String provinceName;// 省份名称
    public String platformUrl;// 平台网站链接
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean isHeader;// 分类标识

}
