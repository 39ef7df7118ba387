/*
 * Implements SettingContract.Presenter with loadMoreData and requestData bodies that do nothing,
 * so calling them makes no request and never reaches the view.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import com.calmemex.wxsproject.activity.addcustomerfragment.contract.SettingContract
import com.calmemex.wxsproject.base.BasePresenter

class SettingPresenter(mView: SettingContract.View) : BasePresenter<SettingContract.View>(mView),SettingContract.Presenter{
    override fun loadMoreData() {

    }

    override fun requestData(num: Int) {

    }
}
