package com.calmemex.wxsproject.activity.Invitor.beans;

import java.util.List;

/**
 * Answer of mp/Withdrawalrecord: data is the list of withdrawal records itself.
 */
public class MyGlodBeans {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One withdrawal: its state text (is_remit_cn) and the amount of gold taken out.
     */
    public static class DataBean {
        private String is_remit_cn;
        private String withdraw_gold;

        public String getIs_remit_cn() {
            return is_remit_cn;
        }

        public void setIs_remit_cn(String is_remit_cn) {
            this.is_remit_cn = is_remit_cn;
        }

        public String getWithdraw_gold() {
            return withdraw_gold;
        }

        public void setWithdraw_gold(String withdraw_gold) {
            this.withdraw_gold = withdraw_gold;
        }
    }
}
