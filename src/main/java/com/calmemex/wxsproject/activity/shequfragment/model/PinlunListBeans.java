/*
 * Holds the comment list of one post: a status code and a list of DataBean rows, each with the
 * author's name, the text and the time. It has plain getters and setters only, with no checks or
 * conversion.
 */
package com.calmemex.wxsproject.activity.shequfragment.model;

import java.util.List;

/**
 * Answer of dynamic/CommonList: the comments of a post.
 */
public class PinlunListBeans {
    /**
     * 200 means success.
     */
    private int code;
    /**
     * Null until setData is called; nothing here replaces it with an empty list, so callers check
     * it before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment.
     */
    public static class DataBean {
        private String membername;
        private String comment_content;
        /**
         * Seconds since the epoch.
         */
        private String creat_at;

        public String getMembername() {
            return membername;
        }

        public void setMembername(String membername) {
            this.membername = membername;
        }

        public String getComment_content() {
            return comment_content;
        }

        public void setComment_content(String comment_content) {
            this.comment_content = comment_content;
        }

        /**
         * Returned as the raw string; no parsing to a number or date is done here.
         */
        public String getCreat_at() {
            return creat_at;
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }
    }
}
