/*
 * Maps the purchase reply with a data object nested inside data, so the gold amount is read as
 * getData().getData().getGold_conversion_number(). The inner class is named DataBeanX to keep it
 * apart from its enclosing DataBean. Each layer may be null when the reply omits it, so every step
 * of that chain needs a check.
 */
package com.calmemex.wxsproject.activity.Invitor.beans;

/**
 * Answer of order/productPurchase for a gold exchange: the gold spent sits at
 * data.data.gold_conversion_number.
 */
public class JinbiProductPuechaseBeans {

    /**
     * code and info carry the reply status and its message text; nothing in this class checks
     * them.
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
        private DataBeanX data;

        public DataBeanX getData() {
            return data;
        }

        public void setData(DataBeanX data) {
            this.data = data;
        }

        /**
         * gold_conversion_number is text: it goes on as the "gold" String extra.
         */
        public static class DataBeanX {
            private String gold_conversion_number;

            public String getGold_conversion_number() {
                return gold_conversion_number;
            }

            public void setGold_conversion_number(String gold_conversion_number) {
                this.gold_conversion_number = gold_conversion_number;
            }
        }
    }
}
