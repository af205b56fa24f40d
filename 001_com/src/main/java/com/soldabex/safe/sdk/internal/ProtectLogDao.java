package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.module.heartconnect.model.ProtectLogEntity;

import java.util.List;

/**
 * The protection log DAO as the heart-connect screens and push handlers call it. The rows live in
 * the per-user table of {@link ProtectLogStore}; this class hands each call on to it.
 */
public final class ProtectLogDao {

    private final ProtectLogStore store = ProtectLogStore.getInstance();

    private ProtectLogDao() {
    }

    public static final class SingletonHolder {
        private static final ProtectLogDao instance = new ProtectLogDao();

        private SingletonHolder() {
        }

        public static ProtectLogDao getInstance() {
            return instance;
        }
    }

    /**
     * Stores a log row (the callers build the entry and then hand it here to be kept).
     */
    public void save(ProtectLogEntity log) {
        insert(log);
    }

    public void insert(ProtectLogEntity log) {
        store.insert(log);
    }

    public ProtectLogEntity findByPushId(String pushId) {
        return store.findByPushId(pushId);
    }

    public ProtectLogEntity findLatestByNumber(String number) {
        return store.findLatestByNumber(number);
    }

    public ProtectLogEntity findLatestNonSpamLog() {
        return store.findLatestNonSpamLog();
    }

    public List<ProtectLogEntity> queryNonSpamLogs() {
        return store.queryNonSpamLogs();
    }

    public void deleteByConnectNumber(String number) {
        store.deleteByConnectNumber(number);
    }

    public void deleteSafeAddressByNumber(String number) {
        store.deleteSafeAddressByNumber(number);
    }
}
