/*
 * Declares the pair used to load one customer's details by uid and member_id, with a single type
 * code, TYPEDETAILS.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object CustomerDeteilsContract {
    interface View: BaseView{
        fun setData(msg: String, type: Int)
    }
    interface Presenter : IPresenter{
        fun customerDetails(uid: String,member_id: String)
    }
    var TYPEDETAILS = 0
}
