package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.entity.CallLogEntity;

import java.util.List;

/**
 * Call log access keyed by phone number.
 */
public interface CallLogDao3 {

    public int getCount();

    public int countByType(PhoneDataConst.CallType type, String number);

    public List<CallLogEntity> queryCalls(long time, String number);

    public String getNumber(long id);

    public int countByTypeAndValue(PhoneDataConst.CallType type, String number, int value);

    public int deleteByNumber(String number);

    public boolean isEmpty();

    public long getLastCallTime(String number);

    /**
     * Sets the stored call time for calls of the given type to that number.
     */
    public void updateCallTime(PhoneDataConst.CallType type, String number, long value);

    public void clearAll();


    public boolean hasNumber(String number);


}
