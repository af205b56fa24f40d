package com.solsalix.extlib.smsfilter.data;

/**
 * Details of a company number: its name, a mark (such as its trade) and its logo URL.
 */
public class CompanyConfig {
    private int error;
    private String name;
    private String mark;
    private String logo;

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        return "{error=" + error + ", name=" + name + ", mark=" + mark + ", logo=" + logo + "}";
    }
}
