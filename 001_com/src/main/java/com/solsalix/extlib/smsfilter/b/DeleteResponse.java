package com.solsalix.extlib.smsfilter.b;

/**
 * Answer to a report delete: status ("success", "nologin" or an error) and message.
 */
public class DeleteResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
