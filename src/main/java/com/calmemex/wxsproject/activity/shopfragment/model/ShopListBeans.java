/*
 * Holds one page of the product list: a status code and a DataBean whose list has one ListBean per
 * product. Each entry carries a code, title, price, sales count and cover image, all as strings
 * with no conversion. The classes have plain getters and setters only.
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

import java.util.List;

/**
 * Answer of index/goodsIndex: one page of products.
 */
public class ShopListBeans {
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
         * Null until setList is called, so the caller has to tell a missing list apart from an
         * empty page.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String code_sn;
            private String title;
            /**
             * Price and sales count are strings, so a value like "99.00" is shown as given and
             * must be parsed before sorting or summing.
             */
            private String price;
            private String sale_num;
            private String face_img;

            public String getCode_sn() {
                return code_sn;
            }

            public void setCode_sn(String code_sn) {
                this.code_sn = code_sn;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSale_num() {
                return sale_num;
            }

            public void setSale_num(String sale_num) {
                this.sale_num = sale_num;
            }

            /**
             * Returns the image value unchanged; no base address is added here.
             */
            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }
        }
    }
}
