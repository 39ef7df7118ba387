/*
 * Pairs a presenter that adds a dynamic with a view that receives a message and an int code
 * through setData.
 */
package com.calmemex.wxsproject.activity.shequfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object CommunityAddContract {
    interface Presenter : IPresenter {
            fun addDynamic()
    }

    interface View : BaseView {
        fun setData(msg: String, type: Int)
    }
}
