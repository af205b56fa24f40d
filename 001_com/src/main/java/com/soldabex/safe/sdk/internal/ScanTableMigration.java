/*
 * Drops the av_scanned table when the DbConfig.DEFAULT database upgrades from version 1 or lower;
 * upgrades from later versions change nothing.
 */
package com.soldabex.safe.sdk.internal;

import com.soldabex.safe.config.DbConfig;

/**
 * 数据库升级处理：从旧版本升级时删除旧的 av_scanned 表
 */
public final class ScanTableMigration implements UpgradeListener {

    @Override
    public DatabaseConfig getConfig() {
        return DbConfig.DEFAULT;
    }

    /**
     * 更新数据库表结构
     */
    @Override
    public void onUpgrade(Database2 database, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            //删除旧表
            database.execSql("DROP TABLE av_scanned");
        }
    }
}
