/*
 * Holds one scanned app or apk result and can be passed through a Parcel. Only some fields are
 * parceled: pkgName, md5, appName, flag, apkPath, detail, time, appVersion, isApkFile, hasMore and
 * type. After unparceling, the other fields keep their defaults: exists is true, and the rest are
 * false, zero or null. Equality and hashing use apkPath alone, so two entries with the same path
 * count as one in sets and maps.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class VirusAppEntity implements Parcelable {

    public String pkgName;//包名
    public String md5;//md5码
    public String fastMd5;//快速md5码
    public String appName;//样本名
    public int flag;//种类
    public int type;//病毒类型
    public String apkPath;//apk存储路径
    public String detail;//描述
    public long time; //日期
    public boolean isApkFile; //是否apk文件
    public boolean hasMore;//是否有更多风险
    public String appVersion; //app版本
    public String serialNum;//序列号
    public boolean isActivateDeviceAdmin; //是否激活设备管理器
    public boolean isCheckedCancelActivateDeviceAdmin;//是否执行点击取消激活设备管理器
    /**
     * transient leaves these three fields out of Java serialization, and writeToParcel does not
     * write them either.
     */
    public transient boolean isHeader;//是否为header
    public transient String headerFormat;
    public transient int headerFormatCount;
    public boolean exists = true;
    public boolean hasPrivacyPerm;//是否有隐私相关权限

    public VirusAppEntity() {
    }

    /**
     * Must read in exactly the order that writeToParcel writes. Swapping two reads shifts every
     * later field. The booleans travel as single bytes, and any nonzero byte reads as true.
     */
    protected VirusAppEntity(Parcel in) {
        this.pkgName = in.readString();
        this.md5 = in.readString();
        this.appName = in.readString();
        this.flag = in.readInt();
        this.apkPath = in.readString();
        this.detail = in.readString();
        this.time = in.readLong();
        this.appVersion = in.readString();
        this.isApkFile = in.readByte() != 0;
        this.hasMore = in.readByte() != 0;
        this.type = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<VirusAppEntity> CREATOR = new Creator() {
        @Override
        public VirusAppEntity createFromParcel(Parcel source) {
            return new VirusAppEntity(source);
        }

        @Override
        public VirusAppEntity[] newArray(int size) {
            return new VirusAppEntity[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        final boolean result;
        if (!(obj instanceof VirusAppEntity)) {
            return false;
        } else {
            // Two entries whose apkPath is null are equal to each other. An entry with a null path
            // never equals one that has a path.
            if (this.apkPath != null) {
                result = this.apkPath.equals(((VirusAppEntity) obj).apkPath);
            } else {
                result = (((VirusAppEntity) obj).apkPath) == null;
            }
            return result;
        }
    }

    @Override
    public int hashCode() {
        // A null apkPath hashes to 0, which is consistent with equals treating all null-path
        // entries as equal.
        int result = 0;
        if (this.apkPath != null) {
            result = this.apkPath.hashCode();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor field by field, ending with type
        // written as an int.
        dest.writeString(this.pkgName);
        dest.writeString(this.md5);
        dest.writeString(this.appName);
        dest.writeInt(this.flag);
        dest.writeString(this.apkPath);
        dest.writeString(this.detail);
        dest.writeLong(this.time);
        dest.writeString(this.appVersion);
        dest.writeByte(this.isApkFile ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    @Override
    public String toString() {
        return "VirusAppEntity{" +
                "pkgName='" + pkgName + '\'' +
                ", md5='" + md5 + '\'' +
                ", fastMd5='" + fastMd5 + '\'' +
                ", appName='" + appName + '\'' +
                ", flag=" + flag +
                ", type=" + type +
                ", apkPath='" + apkPath + '\'' +
                ", detail='" + detail + '\'' +
                ", time=" + time +
                ", isApkFile=" + isApkFile +
                ", hasMore=" + hasMore +
                ", appVersion='" + appVersion + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", isActivateDeviceAdmin=" + isActivateDeviceAdmin +
                ", isCheckedCancelActivateDeviceAdmin=" + isCheckedCancelActivateDeviceAdmin +
                ", isHeader=" + isHeader +
                ", headerFormat='" + headerFormat + '\'' +
                ", headerFormatCount=" + headerFormatCount +
                ", exists=" + exists +
                ", hasPrivacyPerm=" + hasPrivacyPerm +
                '}';
    }
}
