/*
 * Holds one reply as three layers: code and info at the top, then data, whose only field is
 * personal, where every invitation value sits as a plain string. Readers reach each value through
 * getData().getPersonal(), so a reply that lacks data or personal leaves those getters returning
 * null, and the chain must be checked before use. The nested classes are static, so each layer can
 * be created on its own without an outer instance. Every class holds private fields with a
 * matching getter and setter, and none of them checks, converts or defaults a value.
 */
package com.calmemex.wxsproject.activity.Invitor.beans;

/**
 * Answer of mp/myinfo: the member's invitation data under data.personal.
 * InvitorActivity fills the invite page from it; SettingFragment reads only personal.level
 * ("1" silver, "2" gold).
 */
public class InvitorBenas {

    /**
     * Status number of the reply; this class gives it no meaning, and it stays 0 when the reply
     * omits it.
     */
    private int code;
    /**
     * Message text sent beside the code; null when absent.
     */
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
         * Null when the reply carries no personal block, so getPersonal() must be checked before
         * reading any field below.
         */
        private PersonalBean personal;

        public PersonalBean getPersonal() {
            return personal;
        }

        public void setPersonal(PersonalBean personal) {
            this.personal = personal;
        }

        /**
         * Every value is text, so callers can append units ("人", "笔") and pass them on as
         * Intent extras unchanged.
         */
        public static class PersonalBean {
            private String invitor;
            private String level_cn;
            /**
             * The grade is kept as text, so it is compared with equals("1") and not as a number;
             * level_cn holds a display label beside it.
             */
            private String level;
            private String invitor_nickname;
            private String invitor_code;
            /**
             * These are kept as strings even where they hold numbers, so any sum or comparison
             * needs parsing first, e.g. "12" becomes 12 through Integer.parseInt.
             */
            private String invitor_num;
            private String invitor_orderCountNumber;
            private String face;
            private String gold_withdraw;
            private String amountwithdrawn;
            private String invitor_url;

            public String getInvitor() {
                return invitor;
            }

            public void setInvitor(String invitor) {
                this.invitor = invitor;
            }

            public String getLevel_cn() {
                return level_cn;
            }

            public void setLevel_cn(String level_cn) {
                this.level_cn = level_cn;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getInvitor_nickname() {
                return invitor_nickname;
            }

            public void setInvitor_nickname(String invitor_nickname) {
                this.invitor_nickname = invitor_nickname;
            }

            public String getInvitor_code() {
                return invitor_code;
            }

            public void setInvitor_code(String invitor_code) {
                this.invitor_code = invitor_code;
            }

            public String getInvitor_num() {
                return invitor_num;
            }

            public void setInvitor_num(String invitor_num) {
                this.invitor_num = invitor_num;
            }

            public String getInvitor_orderCountNumber() {
                return invitor_orderCountNumber;
            }

            public void setInvitor_orderCountNumber(String invitor_orderCountNumber) {
                this.invitor_orderCountNumber = invitor_orderCountNumber;
            }

            public String getFace() {
                return face;
            }

            public void setFace(String face) {
                this.face = face;
            }

            public String getGold_withdraw() {
                return gold_withdraw;
            }

            public void setGold_withdraw(String gold_withdraw) {
                this.gold_withdraw = gold_withdraw;
            }

            public String getAmountwithdrawn() {
                return amountwithdrawn;
            }

            public void setAmountwithdrawn(String amountwithdrawn) {
                this.amountwithdrawn = amountwithdrawn;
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
