package com.calmemex.wxsproject.activity.shopfragment.model;

/**
 * Answer of trolley/editTrolley and trolley/deleteTrolley.
 */
public class TrolleyEditNumBeans {
    /**
     * 200 means success.
     */
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
