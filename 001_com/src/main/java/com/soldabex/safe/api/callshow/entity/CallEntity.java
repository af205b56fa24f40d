/*
 * Value object for one call record: number, name, last-call time and attribution. It can cross
 * process boundaries as a Parcelable or be written with Java serialization, and both paths carry
 * the same four public fields.
 */
package com.soldabex.safe.api.callshow.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CallEntity implements Parcelable, java.io.Serializable {

    public String number;//电话号码

    public String name;//姓名

    public long time;//最后一次通话时间

    public String attribution;//归属地


    /**
     * Reads in the exact order writeToParcel writes (string, string, long, string); changing the
     * order in only one of the two methods shifts every later field.
     */
    protected CallEntity(Parcel in) {
        number = in.readString();
        name = in.readString();
        time = in.readLong();
        attribution = in.readString();
    }

    public CallEntity() {
    }

    /**
     * Android locates this factory by the name CREATOR, so it has to stay public, static and
     * final.
     */
    public static final Creator<CallEntity> CREATOR = new Creator<CallEntity>() {
        @Override
        public CallEntity createFromParcel(Parcel in) {
            return new CallEntity(in);
        }

        @Override
        public CallEntity[] newArray(int size) {
            return new CallEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(name);
        dest.writeLong(time);
        dest.writeString(attribution);
    }
}
