/*
 * Loads the after-sale list for its view: it shows a spinner, fetches the list on the IO
 * scheduler, and delivers the string to setData on the main thread tagged TYPELIST. Every view
 * call uses a safe call, so nothing reaches the view while getView returns null.
 */
package com.calmemex.wxsproject.activity.myactivitys.presenter

import android.util.Log

import com.calmemex.wxsproject.activity.myactivitys.contract.AfterSaleServiceContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AfterSaleServicePresenter(mView: AfterSaleServiceContract.View) : BasePresenter<AfterSaleServiceContract.View>(mView) ,AfterSaleServiceContract.Presenter{
    override fun articleAfterServiceGetList() {
        getView()?.showLoading()
        AndroidHelper.instance().articleAfterServiceGetList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
            Log.i("info", "onNext")
            getView()?.hideLoading()
            getView()?.setData(it,AfterSaleServiceContract.TYPELIST)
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
