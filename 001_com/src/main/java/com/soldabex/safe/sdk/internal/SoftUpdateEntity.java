/*
 * Parcelable carrier for software update details: md5, description, url, size, versionCode and
 * updateLog. writeToParcel writes them in that order. The Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 软件更新信息
 */
public final class SoftUpdateEntity  implements Parcelable {

    // md5
    public String md5;

    /**
     * 更新内容的描述 (如 “新增手机号” 或 “新增IMSI和手机号” 或 “新增应用名” 或 “新增千王之王 关键词” 、“更新千王之王 关键词” 等等...）
     */
    public String description;

    // 文件下载地址
    public String url;

    // 软件包大小
    public String size;

    // 版本号
    public int versionCode;

    /**
     * 更新日志
     */
    public String updateLog;

    /**
     * Reads must mirror writeToParcel field for field. Swapping two string reads would silently
     * move values between fields, and moving readInt would misread the stream.
     */
    protected SoftUpdateEntity(Parcel in) {
        md5 = in.readString();
        description = in.readString();
        url = in.readString();
        size = in.readString();
        versionCode = in.readInt();
        updateLog = in.readString();
    }

    public static final Creator<SoftUpdateEntity> CREATOR = new Creator<SoftUpdateEntity>() {
        @Override
        public SoftUpdateEntity createFromParcel(Parcel in) {
            return new SoftUpdateEntity(in);
        }

        @Override
        public SoftUpdateEntity[] newArray(int size) {
            // Returns an array of nulls of the requested length for the Parcelable framework to
            // fill.
            return new SoftUpdateEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(md5);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(size);
        dest.writeInt(versionCode);
        dest.writeString(updateLog);
    }

    /**
     * Leaves every string null and versionCode 0, for callers that fill the public fields
     * directly.
     */
    public SoftUpdateEntity() {
    }

    @Override
    public String toString() {
        return "SoftUpdateEntity{" +
                "md5='" + md5 + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", versionCode=" + versionCode +
                ", updateLog='" + updateLog + '\'' +
                '}';
    }
}
