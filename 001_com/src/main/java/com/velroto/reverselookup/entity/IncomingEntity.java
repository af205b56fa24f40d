package com.velroto.reverselookup.entity;

/**
 * Answer of a single number look-up: the service's code (0 = found) and message, and the number's
 * details.
 */
public class IncomingEntity {
    private int code;
    private String msg;
    private Incoming incoming;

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

    public Incoming getIncoming() {
        return incoming;
    }

    public void setIncoming(Incoming incoming) {
        this.incoming = incoming;
    }
}
