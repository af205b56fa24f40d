/*
 * Phone data module service that hands out three sources, for call logs, SMS and contacts, each
 * pairing a record store with PhoneDataQuery for its own entity type.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.api.phonedata.PhoneDataConst;
import com.soldabex.safe.api.phonedata.entity.CallLogEntity;
import com.soldabex.safe.api.phonedata.entity.ContactEntity;
import com.soldabex.safe.api.phonedata.entity.SmsTabbEntity;

import java.util.List;

public interface PhoneDataService extends ModuleService {

    CallLogSource getCallLogSource();

    MessageDataSource getSmsQuery();

    ContactSource getContactSource();

    interface DataHolder<E> {
        void fill(List<E> dataList);
    }

    /**
     * Gets the list a pick or query ends with (fill); a callback gives onResult, onLoaded or
     * onSuccess, whichever name it uses.
     */
    interface ResultCallback<E> extends DataHolder<E> {
        /**
         * The defaults form a chain: fill calls onResult, onResult calls onLoaded, onLoaded calls
         * onSuccess, and onSuccess does nothing. An implementer overrides any one link. For
         * example, a callback that overrides only onLoaded still gets the list a query passes to
         * fill, but one that overrides onResult without calling on never reaches onLoaded or
         * onSuccess.
         */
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

    /**
     * Contact lookups by number, plus batch queries that yield ContactEntity.
     */
    public interface ContactSource extends ContactDao2, PhoneDataQuery<ContactEntity> {
    }

    /**
     * The SMS source: the system SMS store read and written by box, address, thread and id.
     */
    public interface MessageDataSource extends PhoneDataQuery<SmsTabbEntity> {
        boolean hasMessages(PhoneDataConst.SmsBox box, String number);

        List<SmsTabbEntity> getMessagesByAddress(PhoneDataConst.SmsBox box, String number);

        SmsTabbEntity getMessageById(int smsId);

        List<SmsTabbEntity> getMessagesByThreadId(long threadId);

        List<SmsTabbEntity> searchMessages(PhoneDataConst.SmsBox box, String key);

        void insertMessages(PhoneDataConst.SmsBox box, List<SmsTabbEntity> list);

        void insertMessage(PhoneDataConst.SmsBox box, SmsTabbEntity sms);

        int deleteThreadByAddress(String number);

        int deleteMessageById(int id);

        void deleteAllMessages();

        boolean hasUnreadMessages();
    }

    /**
     * Joins the counts and inserts of SmsDao2 with queries on SmsTabbEntity; getSmsQuery hands out
     * MessageDataSource, not this type.
     */
    public interface SmsQuery extends SmsDao2, PhoneDataQuery<SmsTabbEntity> {
    }

    /**
     * Call-log counts and edits, plus batch queries that yield CallLogEntity.
     */
    public interface CallLogSource extends CallLogDao3, PhoneDataQuery<CallLogEntity> {
    }

}
