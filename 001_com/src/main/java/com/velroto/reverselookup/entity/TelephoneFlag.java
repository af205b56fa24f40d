package com.velroto.reverselookup.entity;

/**
 * How users marked a number: the mark (e.g. "骚扰电话") and how many marked it so.
 */
public class TelephoneFlag {
    private String type;
    private int num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
