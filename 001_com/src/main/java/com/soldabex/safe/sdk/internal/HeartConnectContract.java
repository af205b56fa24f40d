/*
 * Module service exposing an entry set, name, value, label and a count, each paired with a clear
 * or reset method.
 */
package com.soldabex.safe.sdk.internal;

import java.util.HashSet;

public interface HeartConnectContract extends ModuleService {
    HashSet<String> getEntries();

    void clearEntries();

    String getName();

    void clearName();

    String getValue();

    void clearValue();

    String getLabel();

    void clearLabel();

    int getCount();

    void resetCount();
}
