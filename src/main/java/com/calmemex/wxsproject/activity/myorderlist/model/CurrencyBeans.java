package com.calmemex.wxsproject.activity.myorderlist.model;

/**
 * Answer of the order actions (cancel, confirm receipt, delete): only the code and the message. The
 * other answers of that shape extend it.
 */
public class CurrencyBeans {
    /**
     * 200 means success.
     */
    private int code;
    /**
     * The server's message, shown as a toast.
     */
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
