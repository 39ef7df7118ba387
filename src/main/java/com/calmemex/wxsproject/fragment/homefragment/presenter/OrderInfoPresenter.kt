/*
 * Runs the order screen's requests for the default address, purchase and payment, each on the io
 * scheduler with results delivered on the main thread. centerFun is the shared path: it takes any
 * Observable<String>, shows loading, passes each emitted string to setData with the caller's type
 * constant and registers the subscription's Disposable through addDisposable. productPurchase and
 * productPay repeat that same chain inline with their own constants. Unlike the home presenter,
 * every error here also shows a short toast on the application context.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.addcustomerfragment.contract.CommodityOrderInfoContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderInfoPresenter(mView: CommodityOrderInfoContract.View) : BasePresenter<CommodityOrderInfoContract.View>(mView), CommodityOrderInfoContract.Presenter {

    override fun getDefaultUserAddress(member_id: String) {
        // Passes TYPEGETDEFAULE so the view's setData can tell the address result apart from the
        // purchase and payment results.
        centerFun(AndroidHelper.instance().getDefaultUserAddress(member_id),CommodityOrderInfoContract.TYPEGETDEFAULE)
    }

    /**
     * type is forwarded untouched to setData; hideLoading fires on both the item and completion,
     * so a single-response stream calls it twice.
     */
    fun centerFun(obserable: Observable<String>,type:Int) {
        view?.showLoading()
        obserable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,type)
                }, Consumer {
                    Log.i("info", "error")
                    // An error leaves setData uncalled; the loading state ends and the user is
                    // told.
                    view?.hideLoading()
                    // The toast uses MyApplication.context rather than the view, so it is shown
                    // even when view is null.
                    Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                }, Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                }, Consumer {
                    Log.i("info", "disposable")
                    addDisposable(it)
                })
    }

    /**
     * The four strings go to AndroidHelper as given; the purchase result arrives in setData under
     * TYPEproductPurchase.
     */
    override fun productPurchase(member_id: String, member_address: String, order: String, remark: String) {
        view?.showLoading()
        AndroidHelper.instance().productPurchase(member_id,member_address,order,remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,CommodityOrderInfoContract.TYPEproductPurchase)
                }, Consumer {
                    Log.i("info", "error")
                    view?.hideLoading()
                    Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                }, Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                }, Consumer {
                    Log.i("info", "disposable")
                    addDisposable(it)
                })
    }

    /**
     * out_trade_no is passed through as given; the payment result reaches setData under TYPPay,
     * and a failure is reported only through the toast and the loading state ending.
     */
    override fun productPay(member_id: String, out_trade_no: String) {
        view?.showLoading()
        AndroidHelper.instance().productPay(member_id,out_trade_no)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,CommodityOrderInfoContract.TYPPay)
                }, Consumer {
                    Log.i("info", "error")
                    view?.hideLoading()
                    Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                }, Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                }, Consumer {
                    Log.i("info", "disposable")
                    addDisposable(it)
                })
    }
}
