/*
 * Plain serializable record for one filter list row: id, number, name, time and attribution.
 */
package com.soldabex.safe.api.tcprotect.filterlist.entity;

import java.io.Serializable;

public class FilterListEntity implements Serializable {
    public int _id;
    public String number;
    public String name;
    public long time;
    public String attribution;
}
