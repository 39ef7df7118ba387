package com.calmemex.wxsproject.activity.addcustomerfragment.model;

/**
 * Answer of customer/setData and customer/editData: only the code (200 = saved) and the message to show.
 */
public class AddCustomerBeans {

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
