/*
 * Pairs the control screen's presenter, which offers getData, with its view, which offers
 * showView, on top of the shared base interfaces.
 */
package com.calmemex.wxsproject.activity.controlactivity.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

interface ControlContract {

    interface Presenter : IPresenter {

        fun getData()

    }

    interface View : BaseView {

        fun showView()

    }

}
