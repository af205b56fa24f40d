/*
 * Stores one boolean flag under the key auto_boot in a settings store named start_auto_boot,
 * reached through a lazily built singleton. Reading the flag before it was ever set yields true.
 */
package com.soldabex.safe.sdk.internal;

public final class AutoBootConfig {
    private static final String AUTO_BOOT_KEY = "auto_boot";
    private static AutoBootConfig instance;
    private SettingsStore preferences;


    private AutoBootConfig() {
        this.preferences = SettingsStore.getInstance("start_auto_boot");
    }

    private static AutoBootConfig getInstance() {
        if (instance == null) {
            instance = new AutoBootConfig();
        }
        return instance;
    }

    /**
     * 设置是否是自动启动的
     *
     * @param isAutoBoot 是否是自动启动的
     */
    private void setAutoBoot(boolean isAutoBoot) {
        preferences.putBoolean(AUTO_BOOT_KEY, isAutoBoot);
    }

    /**
     * 是否是自动启动的，默认为true
     */
    private boolean isAutoBoot() {
        return preferences.getBoolean(AUTO_BOOT_KEY, true);
    }
}
