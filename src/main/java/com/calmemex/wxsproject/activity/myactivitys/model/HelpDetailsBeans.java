/*
 * Mutable holder for an int status, a message and a DataBean with one title and one content
 * string, stored and returned without checks.
 */
package com.calmemex.wxsproject.activity.myactivitys.model;

/**
 * Answer of articleHelp/findArticleHelp: one help article under data.
 */
public class HelpDetailsBeans {

    /**
     * 0 until set, so an empty instance fails a check against 200.
     */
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

    /**
     * getData returns null until setData is called, so read title and content only after a null
     * check.
     */
    public static class DataBean {
        private String title;
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
