/*
 * Maps the reply shared by login and register: code and info at the top, then data.personal with
 * the member's profile and session values. Every personal field is a string, including ids, flags
 * and sex, so they are compared as text. The nested classes are static, with private fields and
 * plain getters and setters, and nothing checks or defaults a value. When the reply has no data or
 * personal, getData() or getPersonal() returns null, so readers check each layer before taking a
 * field.
 */
package com.calmemex.wxsproject.activity.loginactivity.model;

/**
 * Answer of /ApiConsole/mp/reglogin (login and register): code 200 carries data.personal.
 */
public class RegisterAndLoginBeans {
    /**
     * Status number; it stays 0 when the reply omits it, which differs from 200.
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
        private PersonalBean personal;

        public PersonalBean getPersonal() {
            return personal;
        }

        public void setPersonal(PersonalBean personal) {
            this.personal = personal;
        }

        public static class PersonalBean {
            private String member_id;
            private String nickname;
            /**
             * type_id and sex are codes kept as text, and this class gives their values no
             * meaning.
             */
            private String type_id;
            private String face;
            private String onlinecode;
            private String autograph;
            private String mobile;
            private String sex;
            /**
             * A flag held as a string, so it is compared with equals and not with ==.
             */
            private String is_mobilecheck;
            /**
             * token and usersign are plain strings; this class neither masks them nor tracks when
             * they expire.
             */
            private String token;
            private String usersign;
            /**
             * invitor and invitor_url also appear in InvitorBenas.PersonalBean, but the two
             * classes are separate, so filling one does not fill the other.
             */
            private String invitor;
            private String invitor_url;

            public String getMember_id() {
                return member_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getFace() {
                return face;
            }

            public void setFace(String face) {
                this.face = face;
            }

            public String getOnlinecode() {
                return onlinecode;
            }

            public void setOnlinecode(String onlinecode) {
                this.onlinecode = onlinecode;
            }

            public String getAutograph() {
                return autograph;
            }

            public void setAutograph(String autograph) {
                this.autograph = autograph;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getIs_mobilecheck() {
                return is_mobilecheck;
            }

            public void setIs_mobilecheck(String is_mobilecheck) {
                this.is_mobilecheck = is_mobilecheck;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getUsersign() {
                return usersign;
            }

            public void setUsersign(String usersign) {
                this.usersign = usersign;
            }

            public String getInvitor() {
                return invitor;
            }

            public void setInvitor(String invitor) {
                this.invitor = invitor;
            }

            public String getInvitor_url() {
                return invitor_url;
            }

            public void setInvitor_url(String invitor_url) {
                this.invitor_url = invitor_url;
            }
        }
    }
}
