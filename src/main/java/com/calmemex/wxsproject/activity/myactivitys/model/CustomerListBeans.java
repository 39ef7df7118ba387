/*
 * Mutable holder for an int status, a message and a DataBean with a list of customer records;
 * every customer field, ids and times included, is kept as a String, and getters return the stored
 * objects as they are.
 */
package com.calmemex.wxsproject.activity.myactivitys.model;

import java.util.List;

/**
 * Answer of customer/getlist: one page of the member's customers under data.list.
 */
public class CustomerListBeans {

    /**
     * Defaults to 0 when never set, which matches no success check against 200.
     */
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

    public static class DataBean {
        private List<ListBean> list;

        /**
         * Returns the stored list, not a copy, or null when none was set; callers need a null
         * check before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One customer. create_time is in seconds since the epoch; member_id is the member who
         * owns the customer.
         */
        public static class ListBean {
            /**
             * Kept as text, so ids are compared with equals, not ==.
             */
            private String id;
            private String name;
            private String sex;
            /**
             * As text a leading 0 or a + sign survives, which a numeric type would lose.
             */
            private String phone_number;
            private String address;
            /**
             * Text: any arithmetic needs parsing first, and Long.parseLong throws
             * NumberFormatException on null or empty text.
             */
            private String create_time;
            /**
             * Also text; compare it with equals against another member id.
             */
            private String member_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }
        }
    }
}
