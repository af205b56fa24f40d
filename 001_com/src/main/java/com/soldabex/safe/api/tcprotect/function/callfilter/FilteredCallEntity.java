/*
 * Call log record extended with a blocking rule, read state and extra fields, buildable by copying
 * a logged call.
 */
package com.soldabex.safe.api.tcprotect.function.callfilter;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

public class FilteredCallEntity extends CallLogEntity {
    public int _id;
    public int readState;
    public String pushNumbers;
    public Rule block_reason;
    public String detail;
    public int local;

    public FilteredCallEntity() {
        super();
    }

    public FilteredCallEntity(CallLogEntity log) {
        // Copies seven of the log's fields; _id, pushNumbers, block_reason, detail and local keep
        // their defaults for the caller to fill.
        this.number = log.number;
        this.name = log.name;
        this.time = log.time;
        this.attribution = log.attribution;
        this.type = log.type;
        this.duration = log.duration;
        this.isChecked = log.isChecked;

        this.readState = 0;
    }
}
