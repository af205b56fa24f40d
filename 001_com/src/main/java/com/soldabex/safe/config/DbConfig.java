/*
 * Lists the app's database configurations: each constant has a file name and a schema version, and
 * wraps one of three SDK config objects. The constructor a constant uses picks the kind: plain,
 * stored at an SD-card path, or copied from a bundled asset checked by an MD5 file. Every
 * interface getter forwards to that wrapped model, so callers can pass a constant wherever a
 * DatabaseConfig is expected.
 */
package com.soldabex.safe.config;

import com.soldabex.safe.sdk.internal.CachePathProvider;

/**
 * 应用数据库表、表名、版本配置文件.
 *
 */
public enum DbConfig implements com.soldabex.safe.sdk.internal.DatabaseConfig {
    DEFAULT("guard", 3),
    LN_SPAM("MobilePhoneGuard.db", 14),
    TC_PROTECT("tpsafe", 5),
    /**
     * The only asset-backed constant; the trailing true is passed as the asset config's writable
     * argument.
     */
    OPTIMIZE("optimize.db", 1, "opt/optimize_db",
            "opt/optimize_db.md5", true),
    TRAFFIC("traffic", 2),
    /**
     * CachePathProvider.getSdCardPath() runs once, when the enum class is first initialised, not
     * on each access.
     */
    CALL_RECORD(".record", 1, CachePathProvider.getSdCardPath()),
    NUMBER_MARK("number_mark",1);

    /**
     * Set only by whichever constructor built the constant; all eight getters read from it.
     */
    private com.soldabex.safe.sdk.internal.DatabaseConfig model;
    private DbConfig(String name, int version) {
        model = new com.soldabex.safe.sdk.internal.DatabaseConfigs.SimpleDatabaseConfig(name, version);
    }

    private DbConfig(String name, int version, String sdCardPath) {
        model = new com.soldabex.safe.sdk.internal.DatabaseConfigs.SdCardDatabaseConfig(
                name, version, sdCardPath);
    }

    private DbConfig(String name, int version, String assetPath, String assetMD5, boolean writable) {
        model = new com.soldabex.safe.sdk.internal.DatabaseConfigs.AssetDatabaseConfig(
                name, version, assetPath, assetMD5, writable);
    }

    @Override
    public final String getName() {
        return model.getName();
    }

    @Override
    public final int getVersion() {
        return model.getVersion();
    }

    @Override
    public final boolean isFromAsset() {
        return model.isFromAsset();
    }

    @Override
    public final String getAssetPath() {
        return model.getAssetPath();
    }

    @Override
    public final String getAssetMD5() {
        return model.getAssetMD5();
    }

    @Override
    public final boolean isReadOnly() {
        return model.isReadOnly();
    }

    @Override
    public final boolean isSDCard() {
        return model.isSDCard();
    }

    @Override
    public final String getSDCardPath() {
        return model.getSDCardPath();
    }
}
