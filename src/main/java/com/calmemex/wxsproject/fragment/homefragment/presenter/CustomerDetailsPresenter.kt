/*
 * Loads one customer's details for the view by id and member_id. It uses the same
 * io-to-main-thread pipeline as the other presenters, but without logging or an error message.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.annotation.SuppressLint

import com.calmemex.wxsproject.activity.addcustomerfragment.contract.CustomerDeteilsContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CustomerDetailsPresenter(mView: CustomerDeteilsContract.View) :
    BasePresenter<CustomerDeteilsContract.View>(mView), CustomerDeteilsContract.Presenter {


    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is ignored; the
     * onSubscribe consumer passes one to addDisposable instead.
     */
    @SuppressLint("CheckResult")
    override fun customerDetails(id: String, member_id: String) {
        view?.showLoading()
        AndroidHelper.instance()
            .customerDetails(id, member_id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String> {
                    view?.hideLoading()
                    view?.setData(it, CustomerDeteilsContract.TYPEDETAILS)
                },
                Consumer<Throwable> {
                    // A failure only clears loading: setData is skipped and nothing is shown to
                    // the user.
                    view?.hideLoading()
                },
                Action {
                    view?.hideLoading()
                },
                Consumer<Disposable> {
                    addDisposable(it)
                }
            )
    }
}
