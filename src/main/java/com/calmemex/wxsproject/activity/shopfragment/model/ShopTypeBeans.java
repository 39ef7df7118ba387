/*
 * Holds the list of product categories: a status code and a DataBean whose type list holds one
 * TypeBean per category. Each category has an id, a display name and a status, all strings, with
 * no checks.
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

import java.util.List;

/**
 * Answer of index/goods_type: the product categories.
 */
public class ShopTypeBeans {
    /**
     * 200 means success.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Read as getData().getType(); both steps can be null when nothing has been set.
         */
        private List<TypeBean> type;

        public List<TypeBean> getType() {
            return type;
        }

        public void setType(List<TypeBean> type) {
            this.type = type;
        }

        public static class TypeBean {
            private String id;
            private String name;
            private String status;

            /**
             * Returned as a string, so comparing two ids needs equals rather than ==.
             */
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

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
