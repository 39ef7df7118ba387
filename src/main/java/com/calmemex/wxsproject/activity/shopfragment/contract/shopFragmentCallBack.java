/*
 * Callback interface that receives a new type and stype pair, or a new paixu value.
 */
package com.calmemex.wxsproject.activity.shopfragment.contract;

public interface shopFragmentCallBack {

    void typeChange(String type, String stype);


    void paixuChange(String paixu);
}
