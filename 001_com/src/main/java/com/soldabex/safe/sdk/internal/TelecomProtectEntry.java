/*
 * Registry entry for telecommunication_protect whose TelecomProtectModuleInfo queries pass
 * DefaultSettings values through unchanged: three int modes and ten boolean options, each read at
 * call time. Nothing here checks the mode values, so any int stored in the settings reaches the
 * caller as is.
 */
package com.soldabex.safe.sdk.internal;

public class TelecomProtectEntry implements TelecomProtectModuleInfo {
    @Override
    public final String getName() {
        return ModuleIds.MODULE_TELECOM_PROTECT;
    }

    @Override
    public final boolean isEnabled() {
        return DefaultSettings.telecomProtectEnabled;
    }

    @Override
    public final Class getModuleClass() throws ClassNotFoundException {
        // Resolved only when called, so a missing class surfaces as ClassNotFoundException here
        // rather than at registration.
        return Class.forName("com.soldabex.safe.sdk.internal.TcProtectModule2");
    }

    @Override
    public final int getModeOne() {
        return DefaultSettings.telecomModeOne;
    }

    @Override
    public final int getModeTwo() {
        // telecomModeTwo also drives ZzxSmsEntry.isEnabled, which is true only when this value is
        // 2; setting it to 1, for example, disables the zzx_sms entry.
        return DefaultSettings.telecomModeTwo;
    }

    @Override
    public final boolean isOptionOne() {
        return DefaultSettings.telecomOptionOne;
    }

    @Override
    public final boolean isOptionTwo() {
        return DefaultSettings.telecomOptionTwo;
    }

    @Override
    public final boolean isOptionThree() {
        return DefaultSettings.telecomOptionThree;
    }

    @Override
    public final int getModeThree() {
        return DefaultSettings.telecomModeThree;
    }

    @Override
    public final boolean isOptionFour() {
        return DefaultSettings.telecomOptionFour;
    }

    @Override
    public final boolean isOptionFive() {
        return DefaultSettings.telecomOptionFive;
    }

    @Override
    public final boolean isOptionSix() {
        return DefaultSettings.telecomOptionSix;
    }

    @Override
    public final boolean isOptionSeven() {
        return DefaultSettings.telecomOptionSeven;
    }

    @Override
    public final boolean isOptionEight() {
        return DefaultSettings.telecomOptionEight;
    }

    @Override
    public final boolean isOptionNine() {
        return DefaultSettings.telecomOptionNine;
    }

    @Override
    public final boolean isOptionTen() {
        return DefaultSettings.telecomOptionTen;
    }
}
