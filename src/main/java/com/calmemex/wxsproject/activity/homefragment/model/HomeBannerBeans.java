/*
 * Maps the home reply down to its banners: code and info, then data.bannerlist, where each entry
 * holds only an image string. Other keys in the reply have no field here. The list is null if
 * bannerlist is missing, so code that fills a banner view from it must handle both null and empty.
 */
package com.calmemex.wxsproject.activity.homefragment.model;

import java.util.List;

/**
 * Answer of index/index: code 200 with the home banner list under data.bannerlist.
 */
public class HomeBannerBeans {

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
         * The banners stay in the order the reply lists them; nothing here sorts them.
         */
        private List<BannerlistBean> bannerlist;

        public List<BannerlistBean> getBannerlist() {
            return bannerlist;
        }

        public void setBannerlist(List<BannerlistBean> bannerlist) {
            this.bannerlist = bannerlist;
        }

        /**
         * One banner: image is the full URL of the picture.
         */
        public static class BannerlistBean {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
