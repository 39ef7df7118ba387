/*
 * Mutable holder for an int status, a message and a DataBean with two strings, a nickname and a
 * face value, stored and returned without checks.
 */
package com.calmemex.wxsproject.activity.settingfragment.model;

/**
 * Answer of the profile update (RequestApiJava.upPicture): the stored nickname or avatar URL.
 */
public class UpLoadImageHeadBeans {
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
        /**
         * Each of the two stays null until its setter is called, so one can be set while the other
         * is still null.
         */
        private String nickname;
        private String face;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }
    }
}
