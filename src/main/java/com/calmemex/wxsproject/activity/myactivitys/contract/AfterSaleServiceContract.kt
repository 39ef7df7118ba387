/*
 * Pairs the after-sale screen with its presenter, which fetches the list and returns the text
 * through setData.
 */
package com.calmemex.wxsproject.activity.myactivitys.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object AfterSaleServiceContract {
    val TYPELIST = 0
    interface View : BaseView{
        fun setData(msg: String, type : Int)
    }

    interface Presenter: IPresenter {
        fun articleAfterServiceGetList()
    }
}
