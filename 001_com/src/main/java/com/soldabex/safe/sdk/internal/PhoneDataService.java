package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

import java.util.List;

/**
 * Gives phone data access through three sources, each joining a DAO and a time-based query.
 */
public interface PhoneDataService extends ModuleService {

    BlacklistChecker getBlacklistChecker();

    SmsQuery getSmsQuery();

    ContactSource getContactSource();

    /**
     * Target that the asynchronous queries fill with results.
     */
    interface DataHolder<E> {
        void fill(List<E> dataList);
    }

    /**
     * Gets the list a pick or query ends with (fill); a callback gives onResult, onLoaded or
     * onSuccess, whichever name it uses.
     */
    interface ResultCallback<E> extends DataHolder<E> {
        @Override
        default void fill(List<E> dataList) {
            onResult(dataList);
        }

        default void onResult(List<E> dataList) {
            onLoaded(dataList);
        }

        default void onLoaded(List<E> dataList) {
            onSuccess(dataList);
        }

        default void onSuccess(List<E> dataList) {
        }
    }

    public interface ContactSource extends ContactDao2, PhoneDataQuery<ContactEntity> {
    }

    public interface SmsQuery extends SmsDao2, PhoneDataQuery<SmsTabbEntity> {
    }

    public interface BlacklistChecker extends CallLogDao3, PhoneDataQuery<CallLogEntity> {
    }

}
