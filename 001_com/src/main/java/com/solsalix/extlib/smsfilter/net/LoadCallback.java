package com.solsalix.extlib.smsfilter.net;

import com.solsalix.extlib.smsfilter.data.CompanyConfig;

/**
 * Told the company details found for a number.
 */
public interface LoadCallback {
    void onLoaded(CompanyConfig config);
}
