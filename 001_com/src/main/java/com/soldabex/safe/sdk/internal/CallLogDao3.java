/*
 * Declares access to call-log rows kept by phone number: a total count, counts by call type and
 * number or over a number of days, a number's calls with a time argument, inserts and deletes, and
 * the last call time of a number.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

import java.util.List;

public interface CallLogDao3 {

    public int getCallCount();

    public int countByNumber(PhoneDataConst.CallType type, String number);

    public List<CallLogEntity> getCallsByNumber(long time, String number);

    public String formatLastCallTime(long lastTime);

    public int countRecentByNumber(PhoneDataConst.CallType type, String number, int days);

    public int deleteLatestByNumber(String number);

    public boolean hasCallRecords();

    public long getLastCallTime(String number);

    /**
     * The call type and time are both passed in by the caller instead of being taken from the
     * clock.
     */
    public void insertCall(PhoneDataConst.CallType type, String number, long time);

    public void deleteAll();


    public boolean hasOutgoingCall(String number);


}
