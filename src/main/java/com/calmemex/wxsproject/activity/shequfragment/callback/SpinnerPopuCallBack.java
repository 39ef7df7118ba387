package com.calmemex.wxsproject.activity.shequfragment.callback;

/**
 * 弹框的回调
 */
public interface SpinnerPopuCallBack {
    //选择结果回调:
    void selectType(String type);
}
