/*
 * Holds one app's listing data in public mutable fields, from package name and size to ratings,
 * install time and lock state. Identity rests only on appName and appPath: hashCode and equals
 * both read those two, so entities with the same name and path collapse in hash sets even when
 * other fields differ.
 */
package com.soldabex.safe.api.softwaremanager.entity;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

public class SoftwareEntity implements Serializable {
    public String packageName; // 软件包名
    public boolean isSystemApp; // 系统应用
    public long appSize; // 应用大小
    public String appPath; // 应用路径
    public String appName; // 应用名称
    public String appNameUnicode; // 应用名称 Unicode 编码
    public boolean isSelected; // 是否选中
    public String appSizeFormatted; // 应用格式化大小
    public boolean isApkInstalled; // 安装软件是否存在
    public long popular; // 流行度
    public String versionName; // 版本信息
    public String detail; // 应用介绍
    public int like; // 赞
    public int dislike; // 吐槽
    public int commentNumber; // 总评论数
    public String developer; // 开发者
    public int general; // 综合评分
    public long installedTime; // 安装时间
    public boolean isLocked;
    public AtomicReference<String> group;

    @Override
    public String toString() {
        // Prints only seven fields under the label SoftEntity; ratings, selection and lock state
        // are left out.
        return "SoftEntity{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", isSystemApp=" + isSystemApp +
                ", appSize=" + appSize +
                ", appPath='" + appPath + '\'' +
                ", appSizeFormatted='" + appSizeFormatted + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }

    @Override
    public int hashCode() {
        // Joins path and name with a dash, e.g. "/a.apk-Maps", matching the two fields that equals
        // compares.
        return (appPath + "-" + appName).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SoftwareEntity &&
                this.appName.equals(((SoftwareEntity) obj).appName) &&
                this.appPath.equals(((SoftwareEntity) obj).appPath);
    }
}
