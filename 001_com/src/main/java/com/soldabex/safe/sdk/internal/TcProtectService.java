/*
 * Protect module service that hands out the call filter, SMS sifter and surf guard dispatchers,
 * the black, white and red number lists, the keyword store and the blocking switches. The three
 * record stores, for filtered calls, sifted SMS and risky URLs, share one shape: reads by keyword,
 * read state or validity, a bulk mark-read and an unread check. The SMS records also track which
 * rows are synced.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.filterlist.entity.KeywordEntity;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;

import java.util.List;

public interface TcProtectService extends ModuleService {

    /**
     * TcProtectCodeConst.RequestCode holds tag strings and request codes of the kind this takes.
     */
    Intent getFunctionIntent(String tag, int code);

    CallEventObserver getCallFilter();

    SmsListenerRegistry getSmsSifter();

    Notifiable getSurfGuard();

    /**
     * The three lists share FilterListDaoContract, so one caller can test a number against any of
     * them with exists.
     */
    FilterListDaoContract getBlackList();

    FilterListDaoContract getWhiteList();

    FilterListDaoContract getRedList();

    KeywordDaoContract getKeywordStore();

    BlockStrategy getBlockStrategy();

    SpamCallQuery getCallRecords();

    SpamSmsRecords getSmsRecords();

    Queryable getUrlRecords();

    SmsRecorder getSmsRecorder();

    /**
     * The main screen is given as a Fragment class rather than an instance, so the caller builds
     * it.
     */
    Class<? extends Fragment> getMainFragmentClass();

    FilteredCallListener getFilteredCallListener();

    SiftedSmsListener getSiftedSmsListener();

    UpdateRecordListener getNotifier();

    /** Numbers the user marked. */
    NumberMarkDao getLocalMarks();

    /** Numbers the cloud marked. */
    NumberMarkDao getCloudMarks();

    interface CallEventObserver {
        void notifyListeners(FilteredCallEntity entity);
    }

    interface SmsListenerRegistry {
        void dispatch(SiftedSmsEntity entity);
    }

    interface Notifiable {
        void notifyListeners(RiskyUrlEntity url);
    }

    interface FilterListDaoContract {
        void ensureTable();

        /**
         * findByName returns a plain Object, while findByNumber returns a FilterListEntity, so
         * results found by name need a cast.
         */
        Object findByName(String name);

        FilterListEntity findByNumber(String number);

        boolean exists(String number);

        void clear();
    }

    interface KeywordDaoContract {
        KeywordEntity findByKeyword(String keyword);
    }

    /**
     * One object serves as the config for the call blocking switches.
     */
    interface BlockStrategy {
        boolean isCallMarkEnabled();

        void setCallMarkEnabled(boolean enable);

        boolean isCallWaitEnabled();

        void setCallWaitEnabled(boolean enable);

        boolean isPseudoSmsUploadEnabled();

        void setPseudoSmsUploadEnabled(boolean enable);

        boolean isNightSilenceEnabled();

        void setNightSilenceEnabled(boolean enable);

        /**
         * The night silence bounds are set and read back as hour-and-minute strings.
         */
        String getNightSilenceStart();

        void setNightSilenceStart(String hourAndMinute);

        String getNightSilenceEnd();

        void setNightSilenceEnd(String hourAndMinute);

        ICallFilterConfig.ReturnSound getReturnSound();

        void setReturnSound(ICallFilterConfig.ReturnSound sound);
    }

    /**
     * Filtered-call records; validity picks how far back records are kept.
     */
    interface SpamCallQuery {
        List<FilteredCallEntity> getByKeyword(String number);

        List<FilteredCallEntity> getByReadState(int readState);

        int markAllRead(List<FilteredCallEntity> list);

        boolean hasUnread();

        List<FilteredCallEntity> getByValidity(ITcProtectConfig.LogValidity validity);
    }

    interface SpamSmsRecords {
        List<SiftedSmsEntity> getByKeyword(String keyword);

        List<SiftedSmsEntity> getByReadState(int readState);

        int markAllRead(List<SiftedSmsEntity> list);

        boolean hasUnread();

        List<SiftedSmsEntity> getByValidity(ITcProtectConfig.LogValidity validity);

        /**
         * Works with markSyncedByAddressAndBody: rows read here are marked synced one
         * address-and-body pair at a time.
         */
        List<SiftedSmsEntity> queryUnsynced();

        /**
         * Marks the rows with this address and body as synced; true when the update ran.
         */
        boolean markSyncedByAddressAndBody(String address, String body);
    }

    /**
     * Risky URL records, with the same five methods as the call and SMS record stores.
     */
    interface Queryable {
        List<RiskyUrlEntity> getByKeyword(String keyword);

        List<RiskyUrlEntity> getByReadState(int readState);

        int markAllRead(List<RiskyUrlEntity> list);

        boolean hasUnread();

        List<RiskyUrlEntity> getByValidity(ITcProtectConfig.LogValidity validity);
    }
}
