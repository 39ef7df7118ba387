/*
 * Pairs the customer screen with its presenter, which lists or deletes customers and returns the
 * text through setData.
 */
package com.calmemex.wxsproject.activity.myactivitys.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object CustomerContract {
    val TYPELIST = 0
    /**
     * Value 1 marks a delete result, telling it apart from TYPELIST's 0.
     */
    var TYPEDELETE = 1
        private set
    interface View : BaseView{
        fun setData(msg: String, type : Int)
    }

    interface Presenter: IPresenter {
        fun initCustomerInfo(uid:String,
                             name:String,
                             page:String,
                             pagesize:String)

        fun deleteCustomer(
            uid:String,
            memberid:String
        )
    }
}
