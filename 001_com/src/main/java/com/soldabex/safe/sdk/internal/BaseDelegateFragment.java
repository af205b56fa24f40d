package com.soldabex.safe.sdk.internal;

/**
 * A guard page that sits in a pager or tab (no toolbar of its own): it makes its view delegate
 * (mViewDelegate, see BaseSupportFragment) and, when a page gives one, its data binder.
 */
public abstract class BaseDelegateFragment<T extends Model, D extends DataBinder> extends DataBindingFragment<T, D> {

    /** The page's binder; pages without one keep null. */
    @Override
    public D getDataBinder() {
        return null;
    }
}
