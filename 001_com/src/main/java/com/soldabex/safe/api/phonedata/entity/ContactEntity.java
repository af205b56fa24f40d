/*
 * Contact item that sorts by firstName for display and counts as equal to another only when both
 * have the same number, or both numbers are null.
 */
package com.soldabex.safe.api.phonedata.entity;

import java.io.Serializable;

/**
 * desc : 短信联系人 实体类
 */

public class ContactEntity implements Serializable, Comparable<ContactEntity> {

    public long id;
    public String number;  // 电话号码
    public String name;
    public String firstName;
    public boolean isChecked;
    public boolean showFirstName;

    @Override
   public int compareTo(ContactEntity o) {
        // A null other or a null own firstName puts this last (1), and a null other firstName puts
        // this first. A "#" firstName sorts after any other. The rest compare case-insensitively,
        // so "a" against "B" gives a negative result.
        if (o != null && this.firstName != null) {
            if (o.firstName == null) {
                return -1;
            } else if (this.firstName.equals(o.firstName)) {
                return 0;
            } else if ("#".endsWith(this.firstName)) {
                return 1;
            } else if ("#".endsWith(o.firstName)) {
                return -1;
            } else {
                return this.firstName.compareToIgnoreCase(o.firstName);
            }
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ContactEntity)) {
            return false;
        }
        ContactEntity other = (ContactEntity) o;

        return ((other.number == null && this.number == null)
                ||
                (this.number != null && this.number.equals(other.number)));
    }
}
