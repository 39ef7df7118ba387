package com.calmemex.wxsproject.activity.shequfragment.model;

/**
 * Answer of publishing a post.
 */
public class CommunityAddJavaBeans {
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
