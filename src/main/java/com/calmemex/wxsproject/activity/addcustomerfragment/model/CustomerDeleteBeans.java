package com.calmemex.wxsproject.activity.addcustomerfragment.model;

/**
 * Answer of customer/delimg: only the code (200 = deleted) and the message.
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
