package com.soldabex.safe.sdk.internal;

/**
 * View side of a guard page shown by a fragment (see Model).
 */
public abstract class BaseFragment2 extends Model {
}
