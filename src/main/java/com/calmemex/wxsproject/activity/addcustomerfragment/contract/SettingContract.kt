/*
 * Unlike the other contracts here, this is an interface with no type codes, and errors reach the
 * view as a message plus an errorCode. The presenter exposes an initial request taking num and a
 * loadMoreData call for further pages.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

interface SettingContract {
    interface View: BaseView{
        fun showError(msg: String,errorCode: Int)
    }
    interface Presenter : IPresenter{
        fun requestData(num: Int)
        fun loadMoreData()
    }
}
