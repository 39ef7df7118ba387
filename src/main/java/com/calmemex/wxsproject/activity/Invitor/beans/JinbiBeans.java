package com.calmemex.wxsproject.activity.Invitor.beans;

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
         * One goods card. is_gold_conversion is "1" for goods that can be exchanged for gold;
         * code_sn identifies the goods on the detail screen.
         */
        public static class ListBean {
            private String is_gold_conversion;
            private String code_sn;
            private String title;
            private String price;
            private String sale_num;
            private String face_img;

            public String getIs_gold_conversion() {
                return is_gold_conversion;
            }

            public void setIs_gold_conversion(String is_gold_conversion) {
                this.is_gold_conversion = is_gold_conversion;
            }

            public String getCode_sn() {
                return code_sn;
            }

            public void setCode_sn(String code_sn) {
                this.code_sn = code_sn;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSale_num() {
                return sale_num;
            }

            public void setSale_num(String sale_num) {
                this.sale_num = sale_num;
            }

            public String getFace_img() {
                return face_img;
            }

            public void setFace_img(String face_img) {
                this.face_img = face_img;
            }
        }
    }
}
