/*
 * Mutable holder for an int status, a message and a DataBean wrapping a list of title and content
 * pairs; values are only stored and returned, never checked or copied.
 */
package com.calmemex.wxsproject.activity.myactivitys.model;

import java.util.List;

/**
 * Answer of articleAfterService/getList: the after-sale articles under data.list.
 */
public class AfterSaleServiceBeans {

    /**
     * Left at 0 when never set, so a test for 200 fails on an empty instance.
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
         * Null when never set, which is not the same as an empty list; getList hands back this
         * list itself, so a caller's changes show here.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
