/*
 * Holds one SMS message with its box, thread and status fields, and passes it between components
 * as a Parcelable or through Java serialization. The Parcel constructor and writeToParcel must
 * list the same 22 fields in the same order and types. Adding, removing or reordering a field in
 * only one of them shifts every later read. Equality looks at address, body and date only.
 */
package com.soldabex.safe.api.phonedata.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * desc : 短信实体类
 */
public class SmsTabbEntity implements Parcelable, Serializable {

    public String address;
    public String body;
    public String name; // 联系人 名字
    public long date;
    /**
     * Stays null until something fills it; writeString and readString carry the null through the
     * parcel.
     */
    public String formattedDate = null; // 装换为日期 格式化
    public long id;
    public int read;

    // 线程ID
    public long threadId;

    public int type;
    /**
     * 信息中心号码
     */
    public String service_center;

    public int locked;

    public int protocol;

    public int inBox;

    // 信息标题
    public String subject;

    public int status;

    public boolean checked;

    public int reply_path_present;

    public String url;

    public String tr_id;

    public long exp;

    public int m_size;

    public boolean isNotice;


    public SmsTabbEntity() {

    }

    /**
     * Booleans come back from a single byte, and any nonzero value means true.
     */
    protected SmsTabbEntity(Parcel in) {

        id = in.readLong();
        address = in.readString();
        body = in.readString();
        name = in.readString();
        date = in.readLong();
        formattedDate = in.readString();
        read = in.readInt();
        type = in.readInt();
        threadId = in.readLong();
        service_center = in.readString();
        locked = in.readInt();
        protocol = in.readInt();
        inBox = in.readInt();
        subject = in.readString();
        status = in.readInt();
        checked = in.readByte() != 0;
        reply_path_present = in.readInt();
        url = in.readString();
        tr_id = in.readString();
        exp = in.readLong();
        m_size = in.readInt();
        isNotice = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof SmsTabbEntity)) {
            return false;
        }
        SmsTabbEntity other = (SmsTabbEntity) o;

        // A null address or body on this object makes the result false even when the other side
        // matches, and a null on the other side fails through String.equals. Messages with the
        // same address and body but dates 1000 and 1001 are not equal. name, id, type and the
        // other fields are ignored.
        if (this.address == null
                || this.body == null
                || this.date != other.date
                || !this.address.equals(other.address)
                || !this.body.equals(other.body)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        return "address = " + this.address + "body = " + this.body + "date= " + this.date;
    }


    public static final Creator<SmsTabbEntity> CREATOR = new Creator<SmsTabbEntity>() {
        @Override
        public SmsTabbEntity createFromParcel(Parcel in) {
            return new SmsTabbEntity(in);
        }

        @Override
        public SmsTabbEntity[] newArray(int size) {
            return new SmsTabbEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeLong(id);
        parcel.writeString(address);
        parcel.writeString(body);
        parcel.writeString(name);
        parcel.writeLong(date);
        parcel.writeString(formattedDate);
        parcel.writeInt(read);
        parcel.writeInt(type);
        parcel.writeLong(threadId);
        parcel.writeString(service_center);
        parcel.writeInt(locked);
        parcel.writeInt(protocol);
        parcel.writeInt(inBox);
        parcel.writeString(subject);
        parcel.writeInt(status);
        parcel.writeByte((byte) (checked ? 1 : 0));
        parcel.writeInt(reply_path_present);
        parcel.writeString(url);
        parcel.writeString(tr_id);
        parcel.writeLong(exp);
        parcel.writeInt(m_size);
        parcel.writeByte((byte) (isNotice ? 1 : 0));
    }

}
