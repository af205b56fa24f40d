package com.solsalix.extlib.smsfilter.model;

/**
 * Sender of a message: its number and the contact name, if any.
 */
public class SenderInfo {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
