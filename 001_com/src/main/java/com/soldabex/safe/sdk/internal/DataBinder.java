/*
 * Marker interface with no methods, typed by a Model and a BinderData.
 */
package com.soldabex.safe.sdk.internal;

public  interface DataBinder<T extends Model, D extends BinderData> {
}
