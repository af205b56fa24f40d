package com.soldabex.safe.sdk.internal;

/**
 * A fragment showing a guard page (see BaseSupportFragment).
 */
public abstract class BaseFragment<T extends Model> extends BaseSupportFragment<T> {
}
