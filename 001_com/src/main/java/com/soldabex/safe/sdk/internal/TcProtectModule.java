/*
 * Acts as the single entry point to the call, SMS and URL protection services. Most getters return
 * a shared instance from the holder or getInstance of the service they name: the black, white and
 * red list DAOs, keywords, records, marks, config and notifiers. getStatus returns a fixed
 * StatusFlag, getSmsRecorder creates a dispatcher only in protect mode 2, and getFunctionIntent
 * builds a launch intent for the protection tabs. The module itself is created once through
 * SingletonHolder.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.soldabex.safe.api.tcprotect.FilterListConst;
import com.soldabex.safe.ui.activity.LaunchFactory;

public final class TcProtectModule implements TcProtectService {

    private TcProtectModule() {
    }

    /**
     * SingletonHolder is loaded and its instance built on the first call, and Java class
     * initialization makes that happen once without explicit locking.
     */
    public static ModuleService getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public StatusFlag getStatus() {
        // Builds a new flag object on each call, always reporting state 1 and type 0.
        return new StatusFlag() {
            @Override
            public int getState() {
                return 1;
            }

            @Override
            public int getType() {
                return 0;
            }
        };
    }

    @Override
    public String getName() {
        return "TcProtect";
    }

    @Override
    public CallEventObserver getCallFilter() {
        return CallLogNotifier.Holder.get();
    }

    @Override
    public SmsListenerRegistry getSmsSifter() {
        return SmsSiftListenerHub.SingletonHolder.getInstance();
    }

    @Override
    public Notifiable getSurfGuard() {
        return RiskUrlNotifier.InstanceHolder.getInstance();
    }

    @Override
    public FilterListDaoContract getBlackList() {
        return FilterListDao.getInstance(FilterListConst.Type.Black);
    }

    @Override
    public FilterListDaoContract getWhiteList() {
        return FilterListDao.getInstance(FilterListConst.Type.White);
    }

    @Override
    public FilterListDaoContract getRedList() {
        return FilterListDao.getInstance(FilterListConst.Type.Red);
    }

    @Override
    public KeywordDaoContract getKeywordStore() {
        return KeywordDao.getInstance();
    }

    @Override
    public BlockStrategy getBlockStrategy() {
        return CallFilterConfig.Holder.getInstance();
    }

    @Override
    public SpamCallQuery getCallRecords() {
        return SpamCallDao.Holder.get();
    }

    @Override
    public SpamSmsRecords getSmsRecords() {
        return SpamSmsDao.SingletonHolder.getInstance();
    }

    @Override
    public Queryable getUrlRecords() {
        return UrlRiskLogDao.getInstance();
    }

    @Override
    public SmsRecorder getSmsRecorder() {
        // A dispatcher is returned only when TelecomProtectConfig.protectMode is 2; callers must handle
        // null otherwise.
        if (TelecomProtectConfig.protectMode == 2) {
            // Builds a new dispatcher on each call rather than sharing one.
            return new SmsRuleDispatcher();
        } else {
            return null;
        }
    }

    @Override
    public Class<? extends Fragment> getMainFragmentClass() {
        // The main fragment for this module is QrScanFragment.
        return QrScanFragment.class;
    }

    @Override
    public FilteredCallListener getFilteredCallListener() {
        return CallFilterEntry.SingletonHolder.getInstance();
    }

    @Override
    public SiftedSmsListener getSiftedSmsListener() {
        return SmsDispatcher.SmsDispatcherHolder.getInstance();
    }

    @Override
    public UpdateRecordListener getNotifier() {
        return UpdateRecordNotifier.InstanceHolder.getInstance();
    }

    @Override
    public NumberMarkDao getLocalMarks() {
        return NumberMarkDao.getLocalMarks();
    }

    @Override
    public NumberMarkDao getCloudMarks() {
        return NumberMarkDao.getCloudMarks();
    }

    @Override
    public Intent getFunctionIntent(String param, int requestCode) {
        Intent intent = null;
        if (!EmptyChecker.isEmpty(param)) {
            Bundle bundle = new Bundle();
            if (param.equals(TcProtectCodeConst.RequestCode.TAG_CALL_FILTER)) {
                bundle.putInt("index", 0);
            } else if (param.equals(TcProtectCodeConst.RequestCode.TAG_SMS_SIFTER)) {
                bundle.putInt("index", 1);
            } else if (param.equals(TcProtectCodeConst.RequestCode.TAG_SURF_GUARD)) {
                bundle.putInt("index", 2);
            }
            intent = LaunchFactory.create(ProtectTabsFragment.class, bundle, requestCode);
        }
        return intent;
    }

    /**
     * Holds the module instance so it is created on first use of getInstance.
     */
    static final class SingletonHolder {
        static ModuleService instance = new TcProtectModule();

        private SingletonHolder() {
        }
    }
}
