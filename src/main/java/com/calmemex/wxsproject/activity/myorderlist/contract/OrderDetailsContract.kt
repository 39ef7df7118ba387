/*
 * Pairs an order-details view and presenter: five order requests go out, and each raw reply
 * returns through setData with an integer code naming its request.
 */
package com.calmemex.wxsproject.activity.myorderlist.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object OrderDetailsContract {
    /**
     * Codes 0 to 4, one per presenter method; as vars, any reassignment changes the tags sent.
     */
    var typeMyOrderList = 0
    var typeSetMyOrderCancellation = 1
    var typeSetMyOrderConfirmReceipt = 2
    var typeGetMyOrderInfo = 3
    var typeSetMyOrderDelete = 4

    interface View : BaseView {
        fun setData(msg: String, type: Int)
    }

    interface Presenter : IPresenter {
        fun myOrderList(member_id: String, order_status: String, page: String, pagesize: String)
        fun setMyOrderCancellation(member_id: String, order_code: String)
        fun setMyOrderConfirmReceipt(member_id: String, order_code: String)
        fun getMyOrderInfo(member_id: String, order_code: String)
        fun setMyOrderDelete(member_id: String, order_code: String)
    }
}
