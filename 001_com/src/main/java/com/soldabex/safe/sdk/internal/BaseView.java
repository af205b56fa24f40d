package com.soldabex.safe.sdk.internal;

/**
 * View side of a guard page (see Model).
 */
public abstract class BaseView extends Model {
}
