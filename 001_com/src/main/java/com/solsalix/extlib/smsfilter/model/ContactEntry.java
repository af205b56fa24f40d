package com.solsalix.extlib.smsfilter.model;

/**
 * A contact's name and one of its phone numbers.
 */
public class ContactEntry {
    private final String name;
    private final String number;

    public ContactEntry(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
