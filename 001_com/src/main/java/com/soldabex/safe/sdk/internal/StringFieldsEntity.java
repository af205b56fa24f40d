/*
 * Plain holder of five public string slots, with no behavior or checks.
 */
package com.soldabex.safe.sdk.internal;

public final class StringFieldsEntity {
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;
}
