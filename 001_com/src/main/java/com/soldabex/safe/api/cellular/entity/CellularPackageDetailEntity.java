/*
 * Serializable figures for one cellular data package: quota totals, dates, identifiers and a
 * typeTag that orders packages.
 */
package com.soldabex.safe.api.cellular.entity;

import java.io.Serializable;
import java.util.Comparator;

public class CellularPackageDetailEntity implements Serializable, Comparator<CellularPackageDetailEntity> {
    public long total;//总额度
    public long used;//已用额度
    public long rest;//剩余额度
    public long exceeded;//超额额度，单位kb
    public long startDate;//生效日期
    public long expireDate;//到期日期
    public String  packageName;//套餐名称
    public String  packageId;//套餐代码
    public int typeTag;//套餐分类标记，套餐月、半年、年
    public String additionInfo;//其他信息

    @Override
    public int compare(CellularPackageDetailEntity lhs, CellularPackageDetailEntity rhs) {
        // Sorts ascending by typeTag through subtraction; for tags 1 and 3 it returns -2, so the
        // first sorts earlier. The fields of the instance that acts as comparator play no part.
        return lhs.typeTag - rhs.typeTag;
    }
}
