/*
 * Holds the member's default address as a single address record, reusing the fields of an
 * address-list entry, together with a status code.
 */
package com.calmemex.wxsproject.activity.shopfragment.model;

import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans;

/**
 * Answer of memberAddress/getDefaultUserAddress.
 */
public class DefaultUserAddressBeans {
    /**
     * 200 means success.
     */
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

    /**
     * A single address, not a list; callers null-check it before reading its fields.
     */
    public static class DataBean extends GetAddressListBeans.DataBean.ListBean {
    }
}
