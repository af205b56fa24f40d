/*
 * DataBinder implementation with no members of its own.
 */
package com.soldabex.safe.sdk.internal;

public final class UserPerceptionStub implements DataBinder {
}
