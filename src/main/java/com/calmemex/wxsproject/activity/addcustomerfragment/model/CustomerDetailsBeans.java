/*
 * Maps one customer reply: code and info at the top, then data with the customer's fields and four
 * media lists. The four media classes share one shape: LaterVideoBean, FrontImgBean and
 * LaterImgBean extend FrontVideoBean and add nothing, so each item has only id and path, and code
 * written against FrontVideoBean handles all four lists. Every value is a string, so sex is
 * matched as text, not as a number. A list may be null when the reply omits it, and may also be
 * empty.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.model;

import java.util.List;

/**
 * Answer of customer/findCustomer: one customer with its texts, videos and images.
 */
public class CustomerDetailsBeans {

    /**
     * Status number of the reply; it stays 0 when the reply omits it.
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

    /**
     * sex is "1" for 男 and "2" for 女. scontent/econtent are the texts before and after;
     * the video and image lists hold the media before (front) and after (later).
     */
    public static class DataBean {

        private String name;
        private String phone_number;
        private String sex;
        private String scontent;
        private String econtent;
        /**
         * Four separate lists keep the before and after media apart; the subclass types only label
         * which list an item belongs to.
         */
        private List<FrontVideoBean> front_video;
        private List<LaterVideoBean> later_video;
        private List<FrontImgBean> front_img;
        private List<LaterImgBean> later_img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getScontent() {
            return scontent;
        }

        public void setScontent(String scontent) {
            this.scontent = scontent;
        }

        public String getEcontent() {
            return econtent;
        }

        public void setEcontent(String econtent) {
            this.econtent = econtent;
        }

        public List<FrontVideoBean> getFront_video() {
            return front_video;
        }

        public void setFront_video(List<FrontVideoBean> front_video) {
            this.front_video = front_video;
        }

        public List<LaterVideoBean> getLater_video() {
            return later_video;
        }

        public void setLater_video(List<LaterVideoBean> later_video) {
            this.later_video = later_video;
        }

        public List<FrontImgBean> getFront_img() {
            return front_img;
        }

        public void setFront_img(List<FrontImgBean> front_img) {
            this.front_img = front_img;
        }

        public List<LaterImgBean> getLater_img() {
            return later_img;
        }

        public void setLater_img(List<LaterImgBean> later_img) {
            this.later_img = later_img;
        }

        /**
         * path is relative to the server root; id is what delimg deletes.
         */
        public static class FrontVideoBean {

            /**
             * id and path are the whole shape shared by all four media types, so a field added
             * here appears in every list.
             */
            private String id;
            private String path;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /**
         * Adds no field; it exists so the after-video list has its own element type.
         */
        public static class LaterVideoBean extends FrontVideoBean {
        }

        /**
         * id "-1" marks an image picked on this device and not yet uploaded; path is then a local file.
         */
        public static class FrontImgBean extends FrontVideoBean {
        }

        /**
         * Adds no field; it gives the after-image list an element type apart from the before-image
         * list.
         */
        public static class LaterImgBean extends FrontVideoBean {
        }
    }
}
