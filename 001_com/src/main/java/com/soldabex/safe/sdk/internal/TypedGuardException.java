/*
 * Lets an exception report a GuardExceptionTypeEnum; ExceptionWrapper returns exceptions with a
 * non-null type without wrapping them.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardExceptionTypeEnum;

public interface TypedGuardException {

    GuardExceptionTypeEnum getType();

}
