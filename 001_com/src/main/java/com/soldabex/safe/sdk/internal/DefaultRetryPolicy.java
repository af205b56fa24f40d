package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.http.internal.ApiException;

/**
 * <p>编码请求的默认重试策略
 */
final class DefaultRetryPolicy implements RetryPolicy {

    @Override
    public final int getCurrentTimeout() {
        return 30000;
    }

    @Override
    public final int getCurrentRetryCount() {
        return 0;
    }

    @Override
    public final void retry(ApiException error) throws ApiException{
        throw new ApiException(error);
    }
}
