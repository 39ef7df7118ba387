/*
 * Lets the order list report four user actions on one order item (cancel, delete, confirm receipt
 * and pay) to a handler, each receiving the tapped ListBean.
 */
package com.calmemex.wxsproject.activity.myorderlist.callback;

import com.calmemex.wxsproject.activity.myorderlist.model.OrderListBeans;

public interface OrderListZiCallBack {
    //订单取消:
    void MyOrderCancelCallBack(OrderListBeans.DataBean.ListBean itemDataBean);

    //删除订单:
    void MyOrderDeleteCallBack(OrderListBeans.DataBean.ListBean itemDataBean);


    //确认收货:
    void MyOrderConfirmCallBack(OrderListBeans.DataBean.ListBean itemDataBean);

    //立即支付:
    void MyOrderPayCallBack(OrderListBeans.DataBean.ListBean itemDataBean);
}
