/*
 * Holds the answer to starting a product purchase: a status code, a message and an order code
 * nested two levels deep. Callers read the order code as getData().getData().getOrder_code().
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

/**
 * Answer of order/productPurchase.
 */
public class ProductPurchaseInfoBeans {
    /**
     * 200 means success.
     */
    private int code;
    /**
     * The server's message, shown as a toast.
     */
    private String info;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Named DataBeanX so it doesn't clash with the nested DataBean; each level may be null and
     * needs a check before the next call.
     */
    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * Sent as out_trade_no to alipay/AliPayApp.
             */
            private String order_code;

            public String getOrder_code() {
                return order_code;
            }

            public void setOrder_code(String order_code) {
                this.order_code = order_code;
            }
        }
    }
}
