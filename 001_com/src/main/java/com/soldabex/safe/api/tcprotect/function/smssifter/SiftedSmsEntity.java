/*
 * Message record extended with the rule that sifted it, a read state, tags and a sync state,
 * buildable by copying a message.
 */
package com.soldabex.safe.api.tcprotect.function.smssifter;

import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;
import com.soldabex.safe.api.tcprotect.stragty.Rule;

public class SiftedSmsEntity extends SmsTabbEntity {
    public long _id;
    public int readState;
    public String[] tags;
    public Rule block_reason;
    public int syncState;

    public SiftedSmsEntity() {
        super();
    }

    public SiftedSmsEntity(SmsTabbEntity sms) {
        // Copies seven message fields; _id, tags, block_reason and syncState stay at their
        // defaults.
        this.id = sms.id;
        this.address = sms.address;
        this.body = sms.body;
        this.name = sms.name;
        this.date = sms.date;
        this.read = sms.read;
        this.type = sms.type;

        this.readState = 0;
    }
}
