/*
 * Carries the result of ordering the chosen cart rows: the new order with its price breakdown and
 * the list of products in it. CommodityLjgmBeans reuses both OrderBean and CourseBean by extending
 * them. A change to either class here therefore also changes the buy-now answer.
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of order/trolleyPlaceOrder (order the chosen cart rows). It travels to the order
 * screen as the "gwcbeans" extra, so it and every nested class are Serializable.
 */
public class CommodityGwcBeans extends CurrencyBeans implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private OrderBean order;
        /**
         * One entry per ordered cart row, held in a List; the buy-now answer holds a single course
         * instead.
         */
        private List<CourseBean> course;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public List<CourseBean> getCourse() {
            return course;
        }

        public void setCourse(List<CourseBean> course) {
            this.course = course;
        }

        /**
         * The order just placed: order is its id, sent back when it is paid.
         */
        public static class OrderBean implements Serializable {
            private String order;
            /**
             * The three amounts are strings as given; nothing here computes pay_price from
             * order_price and freight_price.
             */
            private String order_price;
            private String freight_price;
            private String pay_price;

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public String getOrder_price() {
                return order_price;
            }

            public void setOrder_price(String order_price) {
                this.order_price = order_price;
            }

            public String getFreight_price() {
                return freight_price;
            }

            public void setFreight_price(String freight_price) {
                this.freight_price = freight_price;
            }

            public String getPay_price() {
                return pay_price;
            }

            public void setPay_price(String pay_price) {
                this.pay_price = pay_price;
            }
        }

        /**
         * Adds no fields; every product field, and Serializable, come from OrderCourseBeans.
         */
        public static class CourseBean extends OrderCourseBeans {
        }
    }
}
