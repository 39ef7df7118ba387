/*
 * Plain data holder for a response that carries an int code, an info text and a two-level data
 * wrapper whose inner list holds one DataBean per entry. Every class has only private fields with
 * matching getters and setters and no logic, so values are stored and returned as given and
 * nothing is checked or converted. Fields that are never set keep Java defaults: null for String,
 * List and object fields, and 0 for the int ones.
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

import java.util.List;

public class TrolleyListBeans {

    /**
     * Int code of the response; reads 0 when it was never set.
     */
    private int code;
    private String info;
    /**
     * Outer wrapper; nothing here creates it, so a caller must null-check it before reading the
     * list.
     */
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Adds one level of nesting, so the entries are reached as getData().getData() and not
     * directly from the response.
     */
    public static class DataBeanX {
        /**
         * Null when never set, so a caller has to tell a missing list apart from an empty one.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One entry. Amounts, counts and times are all kept as strings, so any arithmetic or
         * comparison needs parsing by the caller, who must handle null or non-numeric text.
         */
        public static class DataBean {

            private String trolley_id;
            /**
             * The course_ fields are stored apart from the plain price, price_market and freight
             * fields; nothing here relates them or derives one from another.
             */
            private String course_price;
            private String course_price_market;
            private String course_freight;
            /**
             * Time kept as an unparsed string in whatever form it was set.
             */
            private String trolley_add_time;
            /**
             * Count kept as a string; for example "2" must be parsed to 2 before it can be used in
             * arithmetic.
             */
            private String trolley_purchase_number;
            private String code_sn;
            private String title;
            private String description;
            private String face_img;
            private String zs_img;
            private String price;
            private String price_market;
            /**
             * Stock and both sale counts are strings too, not ints.
             */
            private String quantity_in_stock;
            private String freight;
            private String fake_sale_num;
            private String sale_num;
            /**
             * Only sold_out and understock are ints, and both read 0 when never set.
             */
            private int sold_out;
            private int understock;

            public String getTrolley_id() {
                return trolley_id;
            }

            public void setTrolley_id(String trolley_id) {
                this.trolley_id = trolley_id;
            }

            public String getCourse_price() {
                return course_price;
            }

            public void setCourse_price(String course_price) {
                this.course_price = course_price;
            }

            public String getCourse_price_market() {
                return course_price_market;
            }

            public void setCourse_price_market(String course_price_market) {
                this.course_price_market = course_price_market;
            }

            public String getCourse_freight() {
                return course_freight;
            }

            public void setCourse_freight(String course_freight) {
                this.course_freight = course_freight;
            }

            public String getTrolley_add_time() {
                return trolley_add_time;
            }

            public void setTrolley_add_time(String trolley_add_time) {
                this.trolley_add_time = trolley_add_time;
            }

            public String getTrolley_purchase_number() {
                return trolley_purchase_number;
            }

            public void setTrolley_purchase_number(String trolley_purchase_number) {
                this.trolley_purchase_number = trolley_purchase_number;
            }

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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }

            public String getZs_img() {
                return zs_img;
            }

            public void setZs_img(String zs_img) {
                this.zs_img = zs_img;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPrice_market() {
                return price_market;
            }

            public void setPrice_market(String price_market) {
                this.price_market = price_market;
            }

            public String getQuantity_in_stock() {
                return quantity_in_stock;
            }

            public void setQuantity_in_stock(String quantity_in_stock) {
                this.quantity_in_stock = quantity_in_stock;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getFake_sale_num() {
                return fake_sale_num;
            }

            public void setFake_sale_num(String fake_sale_num) {
                this.fake_sale_num = fake_sale_num;
            }

            public String getSale_num() {
                return sale_num;
            }

            public void setSale_num(String sale_num) {
                this.sale_num = sale_num;
            }

            public int getSold_out() {
                return sold_out;
            }

            public void setSold_out(int sold_out) {
                this.sold_out = sold_out;
            }

            public int getUnderstock() {
                return understock;
            }

            public void setUnderstock(int understock) {
                this.understock = understock;
            }
        }
    }
}
