package com.calmemex.wxsproject.activity.Invitor.beans;

import java.io.Serializable;

import com.calmemex.wxsproject.activity.shopfragment.model.OrderCourseBeans;

/**
 * Answer of order/placeOrder for a gold exchange. The whole bean travels to
 * JinbiOrderInfoActivity as the "ljbeans" extra, so it and every nested class are Serializable.
 */
public class JinbiDetailsDuihuanBeans implements Serializable {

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
         * The order just placed: order is its id, posted back as "order" when it is paid.
         */
        public static class OrderBean implements Serializable {
            private String order;
            private String gold_conversion_number;
            private String freight_price;
            private String pay_price;

            public String getOrder() {
                return order;
            }

            public void setOrder(String order) {
                this.order = order;
            }

            public String getGold_conversion_number() {
                return gold_conversion_number;
            }

            public void setGold_conversion_number(String gold_conversion_number) {
                this.gold_conversion_number = gold_conversion_number;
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
         * The goods ordered, copied into an OrderCourseBeans row on the order screen.
         */
        public static class CourseBean extends OrderCourseBeans {
        }
    }
}
