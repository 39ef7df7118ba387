/*
 * Maps the goods detail reply in two layers, data and then info, with no code or message field
 * kept at the top level. Every goods value is a string, including price, freight, sales and stock,
 * so any display or comparison that needs a number must parse it. The static nested classes carry
 * private fields with plain getters and setters and no checks. A reply without data or info leaves
 * getData() or getInfo() returning null, so callers go through both before reading a field.
 */
package com.calmemex.wxsproject.activity.Invitor.beans;

/**
 * Answer of course/goodsinfo as the gold-coin detail screen reads it: the goods under data.info.
 */
public class JibiDetailsBeans {

    /**
     * The only top-level field, so a status code or message in the reply has no field to land in
     * here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * gold_conversion_number is the price in gold coins; courseware is an HTML fragment
         * describing the goods.
         */
        public static class InfoBean {
            private String face_img;
            private String title;
            /**
             * Kept as text, so a value like "120" must be parsed before any arithmetic with the
             * member's gold.
             */
            private String gold_conversion_number;
            private String freight;
            private String sale_num;
            private String quantity_in_stock;
            /**
             * Stays raw markup, so showing it as written needs a view that renders HTML rather
             * than plain text.
             */
            private String courseware;

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGold_conversion_number() {
                return gold_conversion_number;
            }

            public void setGold_conversion_number(String gold_conversion_number) {
                this.gold_conversion_number = gold_conversion_number;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getSale_num() {
                return sale_num;
            }

            public void setSale_num(String sale_num) {
                this.sale_num = sale_num;
            }

            public String getQuantity_in_stock() {
                return quantity_in_stock;
            }

            public void setQuantity_in_stock(String quantity_in_stock) {
                this.quantity_in_stock = quantity_in_stock;
            }

            public String getCourseware() {
                return courseware;
            }

            public void setCourseware(String courseware) {
                this.courseware = courseware;
            }
        }
    }
}
