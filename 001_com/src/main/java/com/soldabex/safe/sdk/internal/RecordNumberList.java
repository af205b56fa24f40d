package com.soldabex.safe.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The numbers whose calls are recorded automatically, as the number page shows them: loaded from
 * the number table, newest first.
 */
public final class RecordNumberList implements BinderData {

    public final List<NumberInfo> records = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public RecordNumberList() {
        List<NumberInfo> stored = CallRecordNumberTable.getInstance().findAllOrdered(" desc");
        if (stored != null) {
            records.addAll(stored);
            Collections.sort(records);
        }
    }

    /**
     * The record of this number; a number not in the list yet gets a new record, added to it.
     */
    public synchronized NumberInfo getOrCreateRecord(String number) {
        for (NumberInfo info : records) {
            if (info.number != null && info.number.equals(number)) {
                return info;
            }
        }
        NumberInfo info = new NumberInfo();
        info.number = number;
        records.add(info);
        return info;
    }
}
