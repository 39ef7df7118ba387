/*
 * Declares the forgotten-password presenter calls and the view's setData callback, with TYPESEND
 * and TYPEFORGET as the type tags passed to setData.
 */
package com.calmemex.wxsproject.activity.loginactivity.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object ForgetPassContrct {

    interface Presenter : IPresenter {

        fun putForgetInfo(name: String, pas: String, yzm: String)
        fun getYzm(type: String, mobile: String, safe: String)

    }

    interface View : BaseView {

        fun setData(msg: String, type: Int)

    }


    var TYPESEND = 0
    var TYPEFORGET = 1

}
