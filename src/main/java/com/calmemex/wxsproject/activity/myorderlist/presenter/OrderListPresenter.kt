/*
 * Drives the order-list screen the same way as the details presenter: every request method wraps
 * an AndroidHelper observable in centerChange, which toggles loading, subscribes, forwards each
 * response string with its code to setData, and hands the subscription to addDisposable.
 */
package com.calmemex.wxsproject.activity.myorderlist.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.myorderlist.contract.OrderListContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderListPresenter(mView:OrderListContract.View):BasePresenter<OrderListContract.View>(mView),OrderListContract.Presenter{
    /**
     * Each override differs only in the AndroidHelper call and the OrderListContract code it
     * passes; arguments go through untouched.
     */
    override fun myOrderList(member_id: String, order_status: String, page: String, pagesize: String) {
        centerChange(AndroidHelper.instance().myOrderList(member_id, order_status, page, pagesize), OrderListContract.typeMyOrderList)
    }

    override fun setMyOrderCancellation(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().setMyOrderCancellation(member_id, order_code), OrderListContract.typeSetMyOrderCancellation)
    }

    override fun setMyOrderConfirmReceipt(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().setMyOrderConfirmReceipt(member_id, order_code), OrderListContract.typeSetMyOrderConfirmReceipt)
    }

    override fun getMyOrderInfo(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().getMyOrderInfo(member_id, order_code), OrderListContract.typeGetMyOrderInfo)
    }

    override fun setMyOrderDelete(member_id: String, order_code: String) {
        centerChange(AndroidHelper.instance().setMyOrderDelete(member_id, order_code), OrderListContract.typeSetMyOrderDelete)
    }

    // Runs the request on the io scheduler and hands the result to the view tagged with the given type.
    fun centerChange(subscribe: Observable<String>, type: Int) {
        // Loading starts before the request; the item, error and completion callbacks each hide
        // it.
        view?.showLoading()
        // Work starts on an io thread, while item, error and completion callbacks return on the
        // main thread for view and Toast use.
        subscribe
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String> {
                    override fun accept(s: String) {
                        // Only a marker is logged; the response body is not.
                        Log.i("info", "onNext")
                        view?.hideLoading()
                        // The code comes from this call's argument, so each response is tagged
                        // with the request that started it, even when several overlap.
                        view?.setData(s, type)
                    }
                }, object : Consumer<Throwable> {
                    // The failure hides loading and tells the user. The view gets no setData
                    // call, and the throwable is not passed on.
                    override fun accept(e: Throwable) {
                        Log.i("info", "error")
                        view?.hideLoading()
                        Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                    }
                }, object : Action {
                    // Completion after an item hides loading again; completion without any item
                    // ends here with no setData call.
                    override fun run() {
                        Log.i("info", "complant")
                        view?.hideLoading()
                    }
                }, object : Consumer<Disposable> {
                    // Called synchronously while subscribing, before the request can deliver
                    // anything, so the base presenter holds the subscription from the start.
                    override fun accept(disposable: Disposable) {
                        Log.i("info", "disposable")
                        addDisposable(disposable)
                    }
                })
    }
}
