package com.calmemex.wxsproject.activity.addressactivity.model;

/**
 * Answer of the address add, edit, default and delete requests: code (200 = done) and message.
 */
public class AddAddressBeans {

    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
