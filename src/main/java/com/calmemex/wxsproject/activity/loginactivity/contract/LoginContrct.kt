/*
 * Declares the login screen's presenter calls for login, verification code and registration, and
 * the view's setData callback, whose type is one of TYPELOGIN, TYPEREGISTER or TYPESENGMSG.
 */
package com.calmemex.wxsproject.activity.loginactivity.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object LoginContrct {

    interface Presenter : IPresenter {

        fun getlogin(name: String, pas: String)

        fun getYzm(type: String, mobile: String, safe: String)

        fun getRegister(name: String, pas: String, yzm: String)

    }

    interface View : BaseView {

        fun setData(msg: String, type: Int)

    }


    var TYPELOGIN = 0
    var TYPEREGISTER = 1

    var TYPESENGMSG = 2

}
