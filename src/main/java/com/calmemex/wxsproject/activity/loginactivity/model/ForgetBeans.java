package com.calmemex.wxsproject.activity.loginactivity.model;

/**
 * Answer of /ApiConsole/mp/forgetPasswd: code 200 means the password was reset.
 */
public class ForgetBeans {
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
