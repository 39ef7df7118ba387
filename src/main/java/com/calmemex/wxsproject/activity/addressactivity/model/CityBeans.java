/*
 * Holds one level of the region tree per reply: code and info, then data.list of regions with id
 * and name. Each reply covers a single level, so choosing a province, a city and a county takes
 * one request and one CityBeans instance per level.
 */
package com.calmemex.wxsproject.activity.addressactivity.model;

import java.util.List;

/**
 * Answer of memberAddress/getAddress: the regions under one parent (provinces for "").
 */
public class CityBeans {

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
         * Null if the reply omits list, so it is checked before the regions are shown.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One region; id is the parent id asked for the next level.
         */
        public static class ListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
