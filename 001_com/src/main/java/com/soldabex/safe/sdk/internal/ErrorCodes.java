/*
 * Collects integer result codes: a base of 10, the consecutive codes 501 through 519, a default of
 * 0 in DefaultCode, and an ErrorCodeHolder with no members.
 */
package com.soldabex.safe.sdk.internal;

public final class ErrorCodes {

    public final class ErrorCodeHolder {

        private ErrorCodeHolder() {

        }

    }

    /**
     * The nested classes are non-static inner classes with private constructors, so they serve
     * only as namespaces for their constants.
     */
    public final class DefaultCode {

        private DefaultCode() {

        }

        public static final int CODE_DEFAULT = 0;
    }

    public static final int CODE_BASE = 10;

    public static final int CODE_501 = 501;

    public static final int CODE_502 = 502;

    public static final int CODE_503 = 503;

    public static final int CODE_504 = 504;

    public static final int CODE_505 = 505;

    public static final int CODE_506 = 506;

    public static final int CODE_507 = 507;

    public static final int CODE_508 = 508;

    public static final int CODE_509 = 509;

    public static final int CODE_510 = 510;

    public static final int CODE_511 = 511;

    public static final int CODE_512 = 512;

    public static final int CODE_513 = 513;

    public static final int CODE_514 = 514;

    public static final int CODE_515 = 515;

    public static final int CODE_516 = 516;

    public static final int CODE_517 = 517;

    public static final int CODE_518 = 518;

    public static final int CODE_519 = 519;

    /**
     * This value is derived from the base, not written out: 10 + 511 = 521. There is no constant
     * for 520, so 521 follows 519.
     */
    public static final int CODE_521 = CODE_BASE + 511;
}
