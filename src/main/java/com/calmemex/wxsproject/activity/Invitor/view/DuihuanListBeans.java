/*
 * Models one page of exchanges as data, then list, then, for each order, a list of goods lines in
 * order_course. An order can hold several goods, so a screen reading it walks two lists: the
 * orders, then each order's goods. Only data is kept at the top level; there is no code or message
 * field. Every value is a string, including the gold amount and the timestamp.
 */
package com.calmemex.wxsproject.activity.Invitor.view;

import java.util.List;

/**
 * Answer of order/getmygoldlist: one page of the member's gold exchanges under data.list.
 * It sits beside DuihuanListActivity and duihuanAdapter, which use it without an import.
 */
public class DuihuanListBeans {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One exchange order: its goods and create_time in seconds since the epoch.
         */
        public static class ListBean {
            private List<OrderCourseBean> order_course;
            /**
             * Whole seconds as text; java.util.Date counts milliseconds, so the parsed value is
             * multiplied by 1000 first, e.g. "3600" becomes 3600000L.
             */
            private String create_time;

            public List<OrderCourseBean> getOrder_course() {
                return order_course;
            }

            public void setOrder_course(List<OrderCourseBean> order_course) {
                this.order_course = order_course;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            /**
             * One goods line inside an exchange order: its title, its gold price as text and the
             * image string face_img.
             */
            public static class OrderCourseBean {
                private String course_title;
                private String gold_conversion_number;
                private String face_img;

                public String getCourse_title() {
                    return course_title;
                }

                public void setCourse_title(String course_title) {
                    this.course_title = course_title;
                }

                public String getGold_conversion_number() {
                    return gold_conversion_number;
                }

                public void setGold_conversion_number(String gold_conversion_number) {
                    this.gold_conversion_number = gold_conversion_number;
                }

                public String getFace_img() {
                    return face_img;
                }

                public void setFace_img(String face_img) {
                    this.face_img = face_img;
                }
            }
        }
    }
}
