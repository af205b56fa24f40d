/*
 * Local SMS store: counts by type or address, lookups by id, time, box and address, inserts of one
 * message or many, and clearing with an emptiness check.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

import java.util.List;

public interface SmsDao2 {
    int countByType(int type);

    int countByAddress(String address);

    SmsTabbEntity getById(int id);

    void clearAll();

    boolean isEmpty();

    List<SmsTabbEntity> queryInBox(PhoneDataConst.SmsBox box, String address);

    boolean existsInBox(PhoneDataConst.SmsBox box, String address);

    void insert(PhoneDataConst.SmsBox box, SmsTabbEntity sms);

    void insertAll(PhoneDataConst.SmsBox box, List<SmsTabbEntity> smsList);

    List<SmsTabbEntity> queryByTime(long time);

    List<SmsTabbEntity> queryAddressInBox(PhoneDataConst.SmsBox box, String address);
}
