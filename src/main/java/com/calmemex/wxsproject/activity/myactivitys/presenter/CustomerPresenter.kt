/*
 * Runs the customer screen's two requests, listing a page of customers and deleting one. Both
 * follow the same path: show the spinner, subscribe on the IO scheduler, switch back to the main
 * thread, and pass the emitted string to setData. Each reply carries a tag, TYPELIST or
 * TYPEDELETE, so the view knows which request answered.
 */
package com.calmemex.wxsproject.activity.myactivitys.presenter

import android.util.Log

import com.calmemex.wxsproject.activity.myactivitys.contract.CustomerContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerPresenter(mView: CustomerContract.View) : BasePresenter<CustomerContract.View>(mView), CustomerContract.Presenter {

    override fun initCustomerInfo(uid: String, name: String, page: String, pagesize: String) {
        getView()?.showLoading()
        AndroidHelper.instance().initCustomerInfo(uid, name, page, pagesize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("info", "onNext")
                    // On success hideLoading runs here and again in onComplete, so the view gets
                    // it twice.
                    getView()?.hideLoading()
                    getView()?.setData(it, CustomerContract.TYPELIST)
                }, {
                    // An error only hides the spinner and never reaches setData.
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

    override fun deleteCustomer(uid: String, memberid: String) {
        getView()?.showLoading()
        AndroidHelper.instance().deleteCustomer(uid, memberid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                // Tag 1 lets the shared setData tell this delete reply apart from a list page.
                getView()?.setData(it, CustomerContract.TYPEDELETE)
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
