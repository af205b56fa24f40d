package com.solsalix.extlib.smsfilter.b;

import android.content.Context;

import com.solsalix.extlib.smsfilter.data.FilterConfig;

import java.io.Serializable;

/**
 * Query of one page of the signed-in user's spam reports.
 */
public class ReportParam implements Serializable {
    private final String userId;
    private final String pageIndex;
    private final String pageSize;

    public ReportParam(String pageIndex, String pageSize, Context context) {
        this.userId = FilterConfig.getInstance(context).getUserId();
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
