/*
 * Mutable holder for an int status, a message and a DataBean with three strings: a download URL, a
 * description text and a version code.
 */
package com.calmemex.wxsproject.activity.rootactivity.model;

/**
 * Answer of /ApiConsole/index/Version: code 202 means a newer version is offered in data,
 * code 200 that this one is the latest.
 */
public class BanbenGenxinBeans {
    /**
     * 0 when never set, which matches neither 200 nor 202.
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

    public static class DataBean {
        /**
         * Stored as given; nothing here checks that it is a well-formed URL.
         */
        private String version_urldownload;
        private String version_content;
        /**
         * Text, not a number: as strings "9".compareTo("10") is positive, so parse both to int
         * before deciding which version is newer.
         */
        private String version_code;

        public String getVersion_urldownload() {
            return version_urldownload;
        }

        public void setVersion_urldownload(String version_urldownload) {
            this.version_urldownload = version_urldownload;
        }

        public String getVersion_content() {
            return version_content;
        }

        public void setVersion_content(String version_content) {
            this.version_content = version_content;
        }

        public String getVersion_code() {
            return version_code;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }
    }
}
