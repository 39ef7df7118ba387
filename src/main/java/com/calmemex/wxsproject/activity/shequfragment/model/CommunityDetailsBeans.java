/*
 * Holds one DataBean and nothing else, no code or info; DataBean adds no members to the type it
 * extends.
 */
package com.calmemex.wxsproject.activity.shequfragment.model;

/**
 * Answer of dynamic/findDynamicInfo: one post.
 */
public class CommunityDetailsBeans {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends SelfDynamicListBeans.DataBean.ListBean {
    }
}
