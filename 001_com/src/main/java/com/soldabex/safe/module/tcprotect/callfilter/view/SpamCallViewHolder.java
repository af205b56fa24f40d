/*
 * A filtered-call record plus a header flag and header text, letting headers and call rows share
 * one list type.
 */
package com.soldabex.safe.module.tcprotect.callfilter.view;

import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;

public class SpamCallViewHolder extends FilteredCallEntity {

    /**
     * 是否为头部
     */
    public boolean isHeader;

    /**
     * 头部格式化显示
     */
    public String headerFormat;

}
