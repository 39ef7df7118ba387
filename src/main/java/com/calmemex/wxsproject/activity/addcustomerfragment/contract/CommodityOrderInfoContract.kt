/*
 * Covers checkout: fetching the default address, creating a purchase and then paying it by
 * out_trade_no. The view receives each result through setData with one of the three type codes.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object CommodityOrderInfoContract {
    interface View: BaseView{
        fun setData(msg: String, type: Int)
    }
    interface Presenter : IPresenter{
        fun getDefaultUserAddress(member_id: String)
        /**
         * order is passed through as one string.
         */
        fun productPurchase(member_id: String,member_address: String,order:String,remark: String)
        fun productPay(member_id: String,out_trade_no: String)

    }
    var TYPEGETDEFAULE = 0
    var TYPEproductPurchase = 1
    var TYPPay = 2
}
