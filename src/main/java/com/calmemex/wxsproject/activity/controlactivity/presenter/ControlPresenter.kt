/*
 * Answers getData by calling showView on the attached view, and does nothing when getView() yields
 * null.
 */
package com.calmemex.wxsproject.activity.controlactivity.presenter

import com.calmemex.wxsproject.activity.controlactivity.contract.ControlContract
import com.calmemex.wxsproject.base.BasePresenter

class ControlPresenter(mView: ControlContract.View) : BasePresenter<ControlContract.View>(mView),
    ControlContract.Presenter {

    override fun getData() {

        getView()?.showView()

    }

}
