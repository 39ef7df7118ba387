/*
 * Mutable holder for an int status, a message and a DataBean listing orders, each with a status,
 * order code, amount text and a list of product lines. The product line type is extended by
 * OrderDetailsBeans, whose detail lines add course_sn to these four fields. Getters return stored
 * objects as they are.
 */
package com.calmemex.wxsproject.activity.myorderlist.model;

import java.util.List;

/**
 * Answer of order/myOrderList: one page of the member's orders.
 */
public class OrderListBeans {
    /**
     * 200 means success.
     */
    private int code;
    /**
     * The server's message, shown as a toast.
     */
    private String info;
    /**
     * Null until set, so read the list through a null check.
     */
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
         * Null when unset, distinct from an empty list of orders.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order.
         */
        public static class ListBean {
            /**
             * 2 待付款, 3 待发货, 4 待收货, 5 交易完成, 6 已取消.
             */
            private int my_order_status;
            /**
             * Order identifier kept as text; compare with equals, not ==.
             */
            private String order_code;
            /**
             * Amount as text, e.g. "99.00"; it must be parsed before arithmetic, and parsing null
             * throws.
             */
            private String order_amount;
            /**
             * Null when unset; an order with no lines is then not the same as one with an empty
             * list.
             */
            private List<OrderCourseBean> order_course;

            /**
             * 0 when never set, which none of the listed statuses uses.
             */
            public int getMy_order_status() {
                return my_order_status;
            }

            public void setMy_order_status(int my_order_status) {
                this.my_order_status = my_order_status;
            }

            public String getOrder_code() {
                return order_code;
            }

            public void setOrder_code(String order_code) {
                this.order_code = order_code;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public List<OrderCourseBean> getOrder_course() {
                return order_course;
            }

            public void setOrder_course(List<OrderCourseBean> order_course) {
                this.order_course = order_course;
            }

            /**
             * One product of the order.
             */
            public static class OrderCourseBean {
                /**
                 * Image reference, title, quantity and price, all strings; parent type of
                 * OrderDetailsBeans.DataBean.OrderCourseBean, so changing these members changes
                 * the detail lines too.
                 */
                private String face_img;
                private String course_title;
                /**
                 * Quantity as text, so Integer.parseInt("3") gives 3, while "" or null throws
                 * NumberFormatException.
                 */
                private String purchase_number;
                private String course_price;

                public String getFace_img() {
                    return face_img;
                }

                public void setFace_img(String face_img) {
                    this.face_img = face_img;
                }

                public String getCourse_title() {
                    return course_title;
                }

                public void setCourse_title(String course_title) {
                    this.course_title = course_title;
                }

                public String getPurchase_number() {
                    return purchase_number;
                }

                public void setPurchase_number(String purchase_number) {
                    this.purchase_number = purchase_number;
                }

                public String getCourse_price() {
                    return course_price;
                }

                public void setCourse_price(String course_price) {
                    this.course_price = course_price;
                }
            }
        }
    }
}
