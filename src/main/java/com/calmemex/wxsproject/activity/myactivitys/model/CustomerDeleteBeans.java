package com.calmemex.wxsproject.activity.myactivitys.model;

/**
 * Answer of customer/setDelete: only the code and the message to show.
 */
public class CustomerDeleteBeans {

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
