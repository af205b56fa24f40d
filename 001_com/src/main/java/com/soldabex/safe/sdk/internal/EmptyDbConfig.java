/*
 * A DatabaseConfig whose getters all return null, 0 or false: no name or asset paths, version 0,
 * not from assets, not read-only and not on SD card.
 */
package com.soldabex.safe.sdk.internal;

/**
 * DatabaseConfig with empty default values.
 */
class EmptyDbConfig implements DatabaseConfig {
    @Override public String getName() { return null; }
    @Override public int getVersion() { return 0; }
    @Override public boolean isFromAsset() { return false; }
    @Override public String getAssetPath() { return null; }
    @Override public String getAssetMD5() { return null; }
    @Override public boolean isReadOnly() { return false; }
    @Override public boolean isSDCard() { return false; }
    @Override public String getSDCardPath() { return null; }
}
