package com.velroto.reverselookup.entity;

/**
 * A mark the user can put on a number (e.g. "骚扰电话"), with its local id.
 */
public class Tag {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
