/*
 * Declares an empty final class with no fields or methods.
 */
package com.soldabex.safe.sdk.internal;

public final class SdkPlaceholder {
}
