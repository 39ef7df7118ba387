package com.calmemex.wxsproject.activity.shopfragment.model;

/**
 * Answer of alipay/AliPayApp.
 */
public class PayInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The signed order string handed to the pay SDK.
         */
        private String order_string;

        public String getOrder_string() {
            return order_string;
        }

        public void setOrder_string(String order_string) {
            this.order_string = order_string;
        }
    }
}
