/*
 * Result codes: 0 for success, plus the codes 201 and 202.
 */
package com.soldabex.safe.sdk.internal;

public final class ResultCode {

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_CODE_201 = 201;

    public static final int RESULT_CODE_202 = 202;
}
