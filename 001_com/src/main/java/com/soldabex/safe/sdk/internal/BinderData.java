package com.soldabex.safe.sdk.internal;

/**
 * xml databinding用的interface
 *
 */

public interface BinderData {
}
