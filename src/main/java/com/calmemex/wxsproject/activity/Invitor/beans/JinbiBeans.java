package com.calmemex.wxsproject.activity.Invitor.beans;

import com.calmemex.wxsproject.activity.shopfragment.model.ShopListBeans;

import java.util.List;

/**
 * Answer of index/goodsIndex as the gold-coin mall reads it: one page of goods under data.list.
 */
public class JinbiBeans {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One goods card as the shop has it. is_gold_conversion is "1" for goods that can be exchanged for gold;
         * code_sn identifies the goods on the detail screen.
         */
        public static class ListBean extends ShopListBeans.DataBean.ListBean {
            private String is_gold_conversion;

            public String getIs_gold_conversion() {
                return is_gold_conversion;
            }

            public void setIs_gold_conversion(String is_gold_conversion) {
                this.is_gold_conversion = is_gold_conversion;
            }
        }
    }
}
