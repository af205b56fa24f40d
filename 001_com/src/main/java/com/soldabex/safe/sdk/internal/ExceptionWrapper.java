/*
 * Normalizes a Throwable. One that implements TypedGuardException and has a non-null type is
 * returned as is; anything else is wrapped in a GuardGeneralException. Both methods first call
 * LogCollector.getLogsJson and then apply the same classification.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.common.exception.GuardExceptionTypeEnum;
import com.soldabex.safe.common.exception.GuardGeneralException;

public final class ExceptionWrapper {

    public static Throwable wrap(final Throwable throwable) {
        LogCollector.Holder.get().getLogsJson();
        final GuardExceptionTypeEnum type;
        if (throwable instanceof TypedGuardException) {
            type = ((TypedGuardException) throwable).getType();
        } else {
            type = null;
        }
        // A null input also ends up here, because instanceof is false for null, and the null is
        // passed to the GuardGeneralException constructor.
        if (type == null) {
            return new GuardGeneralException(throwable);
        }
        return throwable;
    }

    /**
     * Takes the same steps as wrap.
     */
    private static Throwable wrapAndReport(final Throwable throwable) {
        LogCollector.Holder.get().getLogsJson();
        final GuardExceptionTypeEnum type;
        if (throwable instanceof TypedGuardException) {
            type = ((TypedGuardException) throwable).getType();
        } else {
            type = null;
        }
        if (type == null) {
            return new GuardGeneralException(throwable);
        }
        return throwable;
    }

}
