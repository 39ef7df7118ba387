/*
 * Mutable holder for an int status, a message and a DataBean describing one order: its status,
 * time, delivery contact and address parts, amounts, order code, pay type and a list of product
 * lines. Money and time values are kept as strings. The product type extends the one in
 * OrderListBeans, so a detail line has the same face_img, course_title, purchase_number and
 * course_price members plus course_sn, and code written for list lines can take detail lines too.
 */
package com.calmemex.wxsproject.activity.myorderlist.model;

import java.util.List;

/**
 * Answer of order/getMyOrderInfo: one order.
 */
public class OrderDetailsBeans {
    /**
     * 200 means success.
     */
    private int code;
    /**
     * The server's message, shown as a toast.
     */
    private String info;
    /**
     * Null until set; every order field lives under it, so read them only after a null check.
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

    /**
     * Fields are filled one by one through setters; nothing here checks that they agree.
     */
    public static class DataBean {
        /**
         * 2 待付款, 3 待发货, 4 待收货, 5 交易完成, 6 已取消.
         */
        private int my_order_status;
        /**
         * Seconds since the epoch.
         */
        private String create_time;
        /**
         * Name and phone of the receiver, plain text with no format check.
         */
        private String freight_consignee;
        private String freight_phone;
        /**
         * Four separate address strings; string concatenation of a null part prints the text
         * "null", so check each before joining.
         */
        private String freight_province_name;
        private String freight_city_name;
        private String freight_country_name;
        private String freight_detailed_address;
        /**
         * Amounts are text, such as "12.50"; parsing is needed before any sum, and new
         * BigDecimal("12.50") keeps the two decimals exactly where double may not.
         */
        private String pay_amount;
        private String course_price;
        private String freight_price;
        /**
         * Text identifier of the order; compare with equals, not ==.
         */
        private String order_code;
        /**
         * "1" for WeChat; anything else is shown as 支付宝.
         */
        private String pay_type;
        /**
         * Holds the subclass declared below, so each line also carries course_sn; null until set.
         */
        private List<OrderCourseBean> order_course;

        /**
         * Returns 0 when the field was never set, a value outside the listed statuses.
         */
        public int getMy_order_status() {
            return my_order_status;
        }

        public void setMy_order_status(int my_order_status) {
            this.my_order_status = my_order_status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFreight_consignee() {
            return freight_consignee;
        }

        public void setFreight_consignee(String freight_consignee) {
            this.freight_consignee = freight_consignee;
        }

        public String getFreight_phone() {
            return freight_phone;
        }

        public void setFreight_phone(String freight_phone) {
            this.freight_phone = freight_phone;
        }

        public String getFreight_province_name() {
            return freight_province_name;
        }

        public void setFreight_province_name(String freight_province_name) {
            this.freight_province_name = freight_province_name;
        }

        public String getFreight_city_name() {
            return freight_city_name;
        }

        public void setFreight_city_name(String freight_city_name) {
            this.freight_city_name = freight_city_name;
        }

        public String getFreight_country_name() {
            return freight_country_name;
        }

        public void setFreight_country_name(String freight_country_name) {
            this.freight_country_name = freight_country_name;
        }

        public String getFreight_detailed_address() {
            return freight_detailed_address;
        }

        public void setFreight_detailed_address(String freight_detailed_address) {
            this.freight_detailed_address = freight_detailed_address;
        }

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getCourse_price() {
            return course_price;
        }

        public void setCourse_price(String course_price) {
            this.course_price = course_price;
        }

        public String getFreight_price() {
            return freight_price;
        }

        public void setFreight_price(String freight_price) {
            this.freight_price = freight_price;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        /**
         * A String: test with "1".equals(getPay_type()), which is also false for null, rather than
         * ==.
         */
        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        /**
         * Returns the stored list itself, not a copy, or null when unset.
         */
        public List<OrderCourseBean> getOrder_course() {
            return order_course;
        }

        public void setOrder_course(List<OrderCourseBean> order_course) {
            this.order_course = order_course;
        }

        /**
         * One product of the order as the list has it, and course_sn that opens its product page.
         */
        public static class OrderCourseBean extends OrderListBeans.DataBean.ListBean.OrderCourseBean {
            /**
             * The one member this subclass adds; the four product fields come from the parent
             * type.
             */
            private String course_sn;

            public String getCourse_sn() {
                return course_sn;
            }

            public void setCourse_sn(String course_sn) {
                this.course_sn = course_sn;
            }
        }
    }
}
