package com.soldabex.safe.sdk.internal;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.soldabex.safe.api.tcprotect.filterlist.entity.FilterListEntity;
import com.soldabex.safe.api.tcprotect.function.callfilter.FilteredCallEntity;
import com.soldabex.safe.api.tcprotect.function.smssifter.SiftedSmsEntity;
import com.soldabex.safe.api.tcprotect.function.urlscan.RiskyUrlEntity;
import com.soldabex.safe.api.tcprotect.stragty.ITcProtectConfig;
import com.soldabex.safe.api.tcprotect.stragty.call.ICallFilterConfig;

import java.util.List;

/**
 * Entry point to call filtering, SMS sifting and URL scanning, with their rules, lists, settings
 * and records.
 */
public interface TcProtectService extends ModuleService {

    /**
     * tag and code should come from TcProtectCodeConst.RequestCode to pick the feature.
     */
    Intent createIntent(String tag, int code);

    CallFilter getCallFilter();

    SmsSifter getSmsSifter();

    UrlScanner getUrlScanner();

    CallFilterRules getCallFilterRules();

    SmsSifterRules getSmsSifterRules();

    UrlScanRules getUrlScanRules();

    FilterList getBlackList();

    FilterList getWhiteList();

    FilterList getKeywordList();

    ProtectSettings getSettings();

    ProtectConfig getConfig();

    FilteredCallRecords getFilteredCallRecords();

    SiftedSmsRecords getSiftedSmsRecords();

    RiskyUrlRecords getRiskyUrlRecords();

    UsageRecorder getUsageRecorder();

    /**
     * Fragment class is returned so the host creates the instance itself.
     */
    Class<? extends Fragment> getFragmentClass();

    interface ProtectSettings extends SettingsDao {
    }

    interface FilterList extends FilterListDao<FilterListEntity> {
    }

    interface RiskyUrlRecords extends RecordDao<RiskyUrlEntity> {
    }

    /**
     * contains matches address and content together, so the same text from another address counts
     * as a different record.
     */
    interface SiftedSmsRecords extends RecordDao<SiftedSmsEntity> {
        List<SiftedSmsEntity> getAll();

        boolean contains(String address, String content);
    }

    interface FilteredCallRecords extends RecordDao<FilteredCallEntity> {
    }

    /**
     * One object serves as the config for every protection feature.
     */
    interface ProtectConfig extends ITcProtectConfig, ICallFilterConfig, SmsSifterConfig, UrlScanConfig {
    }

    interface UrlScanRules extends RuleSet<UrlScanRule> {
    }

    interface SmsSifterRules extends RuleSet<SmsSifterRule> {
    }

    interface CallFilterRules extends RuleSet<CallFilterRule> {
    }
}
