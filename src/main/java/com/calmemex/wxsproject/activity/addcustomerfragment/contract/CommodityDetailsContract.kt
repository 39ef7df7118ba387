/*
 * Declares a view and a presenter for one product, looked up by code_sn. The presenter can fetch
 * the product's info, add a quantity to the trolley or place an order directly. The three type
 * codes give values for the view's setData type.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object CommodityDetailsContract {
    interface View: BaseView{
        fun setData(msg: String, type: Int)
    }
    interface Presenter : IPresenter{
        fun getGoodsInfo(code_sn: String)
        fun addTrolley(member_id: String,code_sn: String,purchase_number: String)
        fun placeOrder(member_id: String,code_sn: String,amounts: String)
    }
    var TYPEGOODSInfo = 0
    var TYPEGOODSGWT = 1
    var TYPEGOODSLJ = 2
}
