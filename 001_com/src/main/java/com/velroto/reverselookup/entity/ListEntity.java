package com.velroto.reverselookup.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a batch look-up: the service's code (0 = done) and message, and the details of each
 * number it knows.
 */
public class ListEntity {
    private int code;
    private String msg;
    private List<Incoming> list = new ArrayList<Incoming>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Incoming> getList() {
        return list;
    }

    public void setList(List<Incoming> list) {
        this.list = list;
    }
}
