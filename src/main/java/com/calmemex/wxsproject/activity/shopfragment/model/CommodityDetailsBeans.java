/*
 * Holds the details of one product, nested as data.info. InfoBean carries the image, title,
 * prices, sales and stock figures, a short description and the HTML introduction. Every figure is
 * kept as a String, so the bean does no arithmetic and leaves any formatting or parsing to whoever
 * reads it.
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

/**
 * Answer of course/goodsinfo: one product.
 */
public class CommodityDetailsBeans {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Exists only to hold info; callers read the product as getData().getInfo() and must
     * null-check each step.
     */
    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {
            /**
             * A full URL, or a path on the server when it holds no "http".
             */
            private String face_img;
            private String title;
            /**
             * Price and freight are strings, so a value such as "12.50" is shown as given; adding
             * them needs an explicit parse first.
             */
            private String price;
            private String freight;
            private String sale_num;
            /**
             * Stock and sales counts are strings too; compare them as numbers only after parsing.
             */
            private String quantity_in_stock;
            private String description;
            /**
             * The product introduction as HTML.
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Returns the markup unchanged; rendering it as HTML is left to the view that shows
             * it.
             */
            public String getCourseware() {
                return courseware;
            }

            public void setCourseware(String courseware) {
                this.courseware = courseware;
            }
        }
    }
}
