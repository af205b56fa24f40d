/*
 * Holds one call-log row and carries it between components as a Parcelable or through Java
 * serialization; equality compares only number, time and duration.
 */
package com.soldabex.safe.api.phonedata.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * desc : 通话记录 实体
 */

public class CallLogEntity implements Parcelable, Serializable {

    public long id;
    public String number; // 电话号码
    public String name; // 姓名
    public long time; // 时间
    public String attribution;// 号码属地
    //1 呼入  2呼出
    public int type;
    public long duration; // 时长
    public boolean isChecked;


    public CallLogEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; id is not in the parcel, so
     * a recreated object has id 0.
     */
    protected CallLogEntity(Parcel in) {
        number = in.readString();
        name = in.readString();
        time = in.readLong();
        attribution = in.readString();
        type = in.readInt();
        duration = in.readLong();
        isChecked = in.readByte() != 0;
    }

    /**
     * 通过电话、时间与时长 来判断是否同一个 对象
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CallLogEntity)) {
            return false;
        }
        CallLogEntity other = (CallLogEntity) o;

        // Two null numbers count as the same, but a null number on only one side does not.
        boolean isSameNumber = false;
        if (
                (other.number == null && this.number == null)
                        ||
                        (this.number != null && this.number.equals(other.number))
                ) {
            isSameNumber = true;
        }

        // name, attribution, type, id and isChecked are ignored, so two rows with number "123",
        // time 1000 and duration 30 are equal even when their names differ.
        if (!isSameNumber ||
                this.time != other.time ||
                this.duration != other.duration) {
            return false;
        }
        return true;

    }


    public static final Creator<CallLogEntity> CREATOR = new Creator<CallLogEntity>() {
        @Override
        public CallLogEntity createFromParcel(Parcel in) {
            return new CallLogEntity(in);
        }

        @Override
        public CallLogEntity[] newArray(int size) {
            return new CallLogEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(number);
        parcel.writeString(name);
        parcel.writeLong(time);
        parcel.writeString(attribution);
        parcel.writeInt(type);
        parcel.writeLong(duration);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
    }
}
