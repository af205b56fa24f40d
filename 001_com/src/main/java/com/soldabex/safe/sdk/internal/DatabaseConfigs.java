/*
 * Provides ready-made DatabaseConfig variants as final nested subclasses of one base; each stores
 * its own name and version and inherits from EmptyDbConfig every getter it does not override. The
 * private constructor leaves the nested classes as the only subclasses. DatabaseHelper checks
 * isSDCard() first, then isFromAsset(), and otherwise opens an app-private database named by
 * getName(), so each variant's overrides choose the open path; DatabaseHelper also uses the config
 * as its cache key.
 */
package com.soldabex.safe.sdk.internal;

import android.support.annotation.NonNull;

/**
 * 数据库相关配置信息的实现
 *
 */
public class DatabaseConfigs extends EmptyDbConfig {

    private DatabaseConfigs() {
    }

    /**
     * 数据库基本配置信息的简单实现
     *
     */
    public static final class SimpleDatabaseConfig extends DatabaseConfigs {

        /**
         * Only name and version are overridden here; the source and read-only flags come from
         * EmptyDbConfig.
         */
        private String name;

        private int version;

        /**
         * <code>SimpleDatabaseConfig</code>构造函数
         *
         * @param name 数据库名称
         * @param version 数据库版本
         */
        public SimpleDatabaseConfig(@NonNull String name, int version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }
    }

    /**
     * 数据库基本配置信息存储在SD卡上的简单实现
     *
     */
    public static final class SdCardDatabaseConfig extends DatabaseConfigs {

        private String name;

        private int version;

        /**
         * Directory that holds the database; DatabaseHelper creates it if missing and opens the
         * file named by getName() inside it.
         */
        private String sdCardPath;

        /**
         * <code>SdCardDatabaseConfig</code>构造函数
         *
         * @param name 数据库名称
         * @param version 数据库版本
         * @param sdCardPath 数据库在SD卡中的路径
         */
        public SdCardDatabaseConfig(@NonNull String name, int version, @NonNull String sdCardPath) {
            this.name = name;
            this.version = version;
            this.sdCardPath = sdCardPath;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        @Override
        public String getSDCardPath() {
            return sdCardPath;
        }

        @Override
        public boolean isSDCard() {
            // Always true, which makes DatabaseHelper take the SD-card branch before it looks at
            // isFromAsset().
            return true;
        }
    }

    /**
     * 数据库基本配置信息从assets加载的简单实现
     *
     */
    public static final class AssetDatabaseConfig extends DatabaseConfigs {

        private String name;

        private int version;

        private String assetPath;

        /**
         * Reaches DbAssetLoader.install together with assetPath through this config, before the
         * installed file is opened.
         */
        private String assetMD5;

        /**
         * When true the file is opened OPEN_READONLY, and DatabaseHelper skips its version check
         * and setVersion, because that write needs a writable database.
         */
        private boolean readOnly;

        /**
         * <code>AssetDatabaseConfig</code>构造函数
         *
         * @param name 数据库名称
         * @param version 数据库版本
         * @param assetPath 数据库在assets中的路径
         * @param assetMD5 数据库在assets中文件的MD5
         * @param readOnly 数据库从assets加载时是否是只读
         */
        public AssetDatabaseConfig(String name, int version, String assetPath, String assetMD5, boolean readOnly) {
            this.name = name;
            this.version = version;
            this.assetPath = assetPath;
            this.assetMD5 = assetMD5;
            this.readOnly = readOnly;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        @Override
        public String getAssetMD5() {
            return assetMD5;
        }

        @Override
        public String getAssetPath() {
            return assetPath;
        }

        @Override
        public boolean isFromAsset() {
            return true;
        }

        @Override
        public boolean isReadOnly() {
            return readOnly;
        }
    }
}
