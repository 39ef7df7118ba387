/*
 * Mutable holder for an int status, a message and a DataBean with a list of question entries, each
 * an id, title and content string; getters return the stored objects unchanged.
 */
package com.calmemex.wxsproject.activity.myactivitys.model;

import java.util.List;

/**
 * Answer of articleHelp/getList: the frequently asked questions under data.help_FAQ.
 */
public class HelpCenterBeans {

    /**
     * 0 when never set, so it never equals 200 by default.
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
         * Null when unset and distinct from an empty list; the getter returns this list itself.
         */
        private List<HelpFAQBean> help_FAQ;

        public List<HelpFAQBean> getHelp_FAQ() {
            return help_FAQ;
        }

        public void setHelp_FAQ(List<HelpFAQBean> help_FAQ) {
            this.help_FAQ = help_FAQ;
        }

        /**
         * One question: id opens it through articleHelp/findArticleHelp.
         */
        public static class HelpFAQBean {
            /**
             * Kept as text, so compare it with equals, not ==.
             */
            private String id;
            private String title;
            /**
             * Stored as given; no trimming or length check happens here.
             */
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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
