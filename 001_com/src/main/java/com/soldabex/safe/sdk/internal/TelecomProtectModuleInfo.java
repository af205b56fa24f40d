package com.soldabex.safe.sdk.internal;

/**
 * Settings of the telecom protection module, read once by TelecomProtectConfig: the three modes
 * and ten switches in the order TelecomProtectConfig reads them.
 */
public interface TelecomProtectModuleInfo extends ModuleInfo {
    int getModeOne();

    int getModeTwo();

    boolean isOptionOne();

    boolean isOptionTwo();

    boolean isOptionThree();

    int getModeThree();

    boolean isOptionFour();

    boolean isOptionFive();

    boolean isOptionSix();

    boolean isOptionSeven();

    boolean isOptionEight();

    boolean isOptionNine();

    boolean isOptionTen();
}
