/*
 * Loads the help-center list: it shows a spinner, fetches on the IO scheduler, and hands the
 * emitted string to setData on the main thread tagged TYPELIST.
 */
package com.calmemex.wxsproject.activity.myactivitys.presenter

import android.util.Log

import com.calmemex.wxsproject.activity.myactivitys.contract.HelpCenterContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HelpCenterPresenter(mView: HelpCenterContract.View) : BasePresenter<HelpCenterContract.View>(mView) ,HelpCenterContract.Presenter{
    override fun articleHelpGetList() {
        getView()?.showLoading()
        AndroidHelper.instance().articleHelpGetList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
            Log.i("info", "onNext")
            getView()?.hideLoading()
            getView()?.setData(it,HelpCenterContract.TYPELIST)
        }, {
            Log.i("info", "error")
            getView()?.hideLoading()
        }, {
            Log.i("info", "complant")
            getView()?.hideLoading()
        }, {
            Log.i("info", "disposable")
            addDisposable(it)
        })
    }
}
