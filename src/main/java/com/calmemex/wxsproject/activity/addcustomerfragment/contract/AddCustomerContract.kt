/*
 * Pairs a view and a presenter for adding or editing a customer. The view's setData takes a
 * message and an int type, and the fields below give two values for that type.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object AddCustomerContract {
    interface View: BaseView{
        fun setData(msg: String, type: Int)
    }
    interface Presenter : IPresenter{
        fun addCustomer(uid: String,name: String,sex: String,phone: String,address: String,orderly: String)
        fun editData(id: String,member_id: String,name: String,sex: String,phone: String,address: String,orderly: String)
    }
    /**
     * These are var, not const, so any code can reassign them at run time.
     */
    var TYPEAdd = 0
    var TYPEUPDATE = 1
}
