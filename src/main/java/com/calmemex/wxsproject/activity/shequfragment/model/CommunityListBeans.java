/*
 * Mutable holder for an int status, a message and a DataBean listing posts. A post keeps its id,
 * author name and avatar, topic, content, time, like count and media type as strings, its like
 * flag as an int and its media as a list of strings. Getters return the stored objects as they
 * are, so a caller that edits the list or a post changes this bean.
 */
package com.calmemex.wxsproject.activity.shequfragment.model;

import java.util.List;

/**
 * Answer of dynamic/GetList: one page of community posts.
 */
public class CommunityListBeans {
    /**
     * 200 means success.
     */
    private int code;
    /**
     * The server's message, shown as a toast.
     */
    private String info;
    /**
     * Null until set; read the list only after a null check.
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
         * Null when unset, distinct from an empty page.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One post.
         */
        public static class ListBean {
            /**
             * Post identifier kept as text; compare with equals.
             */
            private String id;
            private String member_name;
            /**
             * A full URL, or a path on the server when it holds no "http".
             */
            private String member_img;
            /**
             * Topic and content are stored as given, with no length or null check.
             */
            private String topic;
            private String content;
            /**
             * Seconds since the epoch.
             */
            private String create_time;
            /**
             * The like count as decimal text.
             */
            private String agree_number;
            /**
             * 1 when the current member has liked the post, else 0.
             */
            private int dynamic_agree;
            /**
             * "0" images, "1" video, "2" text only.
             */
            private String dynamic_img_or_video;
            /**
             * Image URLs; for a video post the first entry is the video URL.
             */
            private List<String> dynamic_img;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }

            public String getMember_img() {
                return member_img;
            }

            public void setMember_img(String member_img) {
                this.member_img = member_img;
            }

            public String getTopic() {
                return topic;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            /**
             * Text: raising the count by one means Integer.parseInt("12") + 1 = 13 then
             * String.valueOf, and null or "" throws NumberFormatException.
             */
            public String getAgree_number() {
                return agree_number;
            }

            public void setAgree_number(String agree_number) {
                this.agree_number = agree_number;
            }

            /**
             * Returns 0 when never set, which reads as not liked.
             */
            public int getDynamic_agree() {
                return dynamic_agree;
            }

            public void setDynamic_agree(int dynamic_agree) {
                this.dynamic_agree = dynamic_agree;
            }

            /**
             * A String: compare with "1".equals(...), since == tests identity, not text.
             */
            public String getDynamic_img_or_video() {
                return dynamic_img_or_video;
            }

            public void setDynamic_img_or_video(String dynamic_img_or_video) {
                this.dynamic_img_or_video = dynamic_img_or_video;
            }

            /**
             * For a video post read get(0) only after checking the list is non-null and non-empty;
             * get(0) on an empty list throws IndexOutOfBoundsException.
             */
            public List<String> getDynamic_img() {
                return dynamic_img;
            }

            public void setDynamic_img(List<String> dynamic_img) {
                this.dynamic_img = dynamic_img;
            }
        }
    }
}
