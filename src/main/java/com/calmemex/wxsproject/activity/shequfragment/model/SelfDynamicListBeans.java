/*
 * Holds one page of the member's own posts: a status code, a message and a DataBean whose list
 * holds the posts. Each ListBean takes every field of a community post by extending
 * CommunityListBeans.DataBean.ListBean, and adds only a category code.
 */
package com.calmemex.wxsproject.activity.shequfragment.model;

import java.util.List;

/**
 * Answer of dynamic/GetSelfDynamicList: one page of the member's own posts.
 */
public class SelfDynamicListBeans {
    /**
     * 200 means success.
     */
    private int code;
    /**
     * The server's message, shown as a toast.
     */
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
     * Wraps the list one level below data, so a caller reaches the posts through
     * getData().getList() and must null-check both steps.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One post.
         */
        public static class ListBean extends CommunityListBeans.DataBean.ListBean {
            /**
             * Category: "1" 教学视频, "2" 大师作品, "3" 用户视频.
             */
            private String type;

            /**
             * Returns the category code as a string, so callers compare it with "1", "2" or "3",
             * not with numbers.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
