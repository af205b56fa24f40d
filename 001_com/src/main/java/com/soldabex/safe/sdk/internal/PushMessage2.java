/*
 * An immutable push entry with an id, a title and content. It is parsed from and printed as
 * id:title:content text, and carried as a Parcelable.
 */
package com.soldabex.safe.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class PushMessage2 implements Parcelable {
    public final int id;
    public final String title;
    public final String content;

    public PushMessage2(String str) {
        // Limit 3 keeps any later colons in content: "7:Hi:a:b" gives id 7, title "Hi" and content
        // "a:b". Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-integer
        // id throws NumberFormatException.
        String[] parts = str.split(":", 3);
        id = Integer.parseInt(parts[0]);
        title = parts[1];
        content = parts[2];
    }

    protected PushMessage2(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
    }

    public static final Parcelable.Creator<PushMessage2> CREATOR = new Creator<PushMessage2>() {
        @Override
        public PushMessage2 createFromParcel(Parcel in) {
            return new PushMessage2(in);
        }

        @Override
        public PushMessage2[] newArray(int size) {
            return new PushMessage2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: int first, then title, then content.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public String toString() {
        // Parses back to the same fields through the String constructor only when title contains
        // no colon.
        return String.format("%d:%s:%s", id, title, content);
    }
}
