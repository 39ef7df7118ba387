/*
 * Implements the order-details presenter: each contract request becomes an observable from the
 * AndroidHelper singleton and goes through centerChange, which shows loading, subscribes, hands
 * response strings to setData with the request's code, and registers the subscription through
 * addDisposable.
 */
package com.calmemex.wxsproject.activity.myorderlist.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.myorderlist.contract.OrderDetailsContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderDetailsPresenter(mView:OrderDetailsContract.View):BasePresenter<OrderDetailsContract.View>(mView),OrderDetailsContract.Presenter {
    /**
     * All five overrides only pick the matching AndroidHelper call and code; parameters pass
     * through unchanged, so any checking of them is left to that call.
     */
    override fun myOrderList(member_id: String, order_status: String, page: String, pagesize: String) {
        centerChange(AndroidHelper.instance().myOrderList(member_id, order_status, page, pagesize), OrderDetailsContract.typeMyOrderList)
    }

    override fun setMyOrderCancellation(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().setMyOrderCancellation(member_id, order_code), OrderDetailsContract.typeSetMyOrderCancellation)
    }

    override fun setMyOrderConfirmReceipt(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().setMyOrderConfirmReceipt(member_id, order_code), OrderDetailsContract.typeSetMyOrderConfirmReceipt)
    }

    override fun getMyOrderInfo(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().getMyOrderInfo(member_id, order_code), OrderDetailsContract.typeGetMyOrderInfo)
    }

    override fun setMyOrderDelete(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().setMyOrderDelete(member_id, order_code), OrderDetailsContract.typeSetMyOrderDelete)
    }

    // Runs the request on the io scheduler and hands the result to the view tagged with the given type.
    fun centerChange(subscribe: Observable<String>, type: Int) {
        // Shown before subscribing; every exit path below (item, error, completion) hides it
        // again.
        view?.showLoading()
        // The request itself is started on an io thread, while the item, error and completion
        // callbacks come back on the main thread, which the view calls and the Toast need.
        subscribe
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(s: String) {
                        Log.i("info", "onNext")
                        // Logs the whole response body.
                        Log.i("info", "onNext=$s")
                        view?.hideLoading()
                        // type is captured per call, so overlapping requests each report their own
                        // code; every emitted item yields one setData.
                        view?.setData(s, type)
                    }
                }, object : Consumer<Throwable> {
                    // On failure the view has loading hidden and the user is told. setData is
                    // never called.
                    override fun accept(e: Throwable) {
                        Log.i("info", "error")
                        view?.hideLoading()
                        Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                    }
                }, object : Action {
                    // After a normal item, loading is hidden a second time here; an observable
                    // that completes with no item reaches only this path, so the view gets no
                    // data.
                    override fun run() {
                        Log.i("info", "complant")
                        view?.hideLoading()
                    }
                }, object : Consumer<Disposable> {
                    // Runs during the subscribe call, before any result, so the subscription is
                    // registered with the base presenter first.
                    override fun accept(disposable: Disposable) {
                        Log.i("info", "disposable")
                        addDisposable(disposable)
                    }
                })
    }
}
