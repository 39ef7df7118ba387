package com.calmemex.wxsproject.activity.Invitor.beans;

/**
 * Answer of mp/Withdraw: only the code and the message to show.
 */
public class MyGlodTixianBeans {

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
