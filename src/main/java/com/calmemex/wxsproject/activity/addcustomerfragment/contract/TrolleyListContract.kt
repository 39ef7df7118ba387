/*
 * Declares the view and presenter for a member's trolley. The presenter can list the trolley,
 * delete or edit an item identified by trolley, or turn an item into an order. The view receives
 * each result through setData, with one of the type codes 0 to 3.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object TrolleyListContract {
    interface View: BaseView{
        fun setData(msg: String, type: Int)
    }
    interface Presenter : IPresenter{
        fun trolleyList(member_id: String)
        fun deleteTrolley(member_id: String,trolley: String)
        /**
         * purchase_number is a String, so the presenter decides how the new quantity is parsed or
         * checked.
         */
        fun editTrolley(member_id: String,trolley: String,purchase_number: String)
        fun trolleyPlaceOrder(member_id: String,trolley: String)
    }
    var TYPETROLLEY = 0
    var TYPEDELETETROLLET = 1
    var TYPEEDIT = 2
    var TYPEPLACEORDER = 3
}
