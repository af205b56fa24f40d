/*
 * Empty final class with no members, so it holds no constants.
 */
package com.soldabex.safe.sdk.internal;

public final class SdkConstants2 {
}
