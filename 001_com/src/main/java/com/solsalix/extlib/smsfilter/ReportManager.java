package com.solsalix.extlib.smsfilter;

import android.content.Context;

import com.solsalix.extlib.smsfilter.data.SmsDao;

/**
 * Keeps track of the messages reported as spam.
 */
class ReportManager {
    private static ReportManager instance;
    private final SmsDao dao;

    static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    private ReportManager(Context context) {
        dao = SmsDao.getInstance(context);
    }

    boolean isReported(long smsId) {
        return dao.getHandledIds().contains(String.valueOf(smsId));
    }
}
