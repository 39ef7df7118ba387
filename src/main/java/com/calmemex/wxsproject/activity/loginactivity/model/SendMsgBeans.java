/*
 * Mutable holder for an int status, a message and a nested DataBean with one text code; getters
 * and setters store values without checks.
 */
package com.calmemex.wxsproject.activity.loginactivity.model;

/**
 * Answer of /ApiConsole/mp/Sendmsgs: code 200 carries the SMS code in data.code.
 */
public class SendMsgBeans {
    private int code;
    private String info;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Separate from the outer int code: this one is a String, so "0123" keeps its leading
         * zero, and it stays null until set.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
