package com.calmemex.wxsproject.activity.shopfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

import java.io.Serializable;

/**
 * Answer of order/placeOrder (buy one product now). It travels to the order screen as the
 * "ljbeans" extra, so it and every nested class are Serializable.
 */
public class CommodityLjgmBeans extends CurrencyBeans implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private OrderBean order;
        private CourseBean course;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        /**
         * The order just placed: order is its id, sent back when it is paid.
         */
        public static class OrderBean extends CommodityGwcBeans.DataBean.OrderBean {
        }

        public static class CourseBean extends CommodityGwcBeans.DataBean.CourseBean {
        }
    }
}
