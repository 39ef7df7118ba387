/*
 * Declares the view and presenter for the shop listing. getGoodsIndex takes paging and sort values
 * as strings, and getGoodsType fetches the categories.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object ShopContract {
    interface View: BaseView{
        fun setData(msg: String, type: Int)
    }
    interface Presenter : IPresenter{
        fun getGoodsIndex(orderly: String,page: String,pagesize: String,type: String)
        fun getGoodsType()
    }
    /**
     * The type codes are 0 for the goods list and 1 for the goods types.
     */
    var TYPEGOODSLIST = 0
    var TYPEGOODSTYPE = 1
}
