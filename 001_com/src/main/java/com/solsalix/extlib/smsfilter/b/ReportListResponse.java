package com.solsalix.extlib.smsfilter.b;

import java.util.List;

/**
 * Answer to a report-list query: status ("success", "nologin" or an error), message, the total
 * number of reports and one page of them.
 */
public class ReportListResponse {
    private String status;
    private String message;
    private String total;
    private List<ReportItem> list;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal() {
        return total;
    }

    public List<ReportItem> getList() {
        return list;
    }
}
