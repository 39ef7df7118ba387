/*
 * Runs the three product-screen requests through one RxJava pattern: the request runs on the io
 * scheduler, the reply comes back on the main thread, and the result goes to setData tagged with a
 * CommodityDetailsContract constant that names the request. Each method shows loading first and
 * hides it in every callback. Unlike AddressPresenter, a failure also shows a short toast through
 * the application context.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.addcustomerfragment.contract.CommodityDetailsContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CommodityDetailsPresenter(mView: CommodityDetailsContract.View) :
    BasePresenter<CommodityDetailsContract.View>(mView), CommodityDetailsContract.Presenter {

    override fun getGoodsInfo(code_sn: String) {
        // Both onNext and onComplete hide loading, so a successful single reply calls hideLoading
        // twice.
        view?.showLoading()
        AndroidHelper.instance()
            .getGoodsInfo(code_sn)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String> {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it, CommodityDetailsContract.TYPEGOODSInfo)
                },
                Consumer<Throwable> {
                    // A failure hides loading and tells the user; setData is not called, so the
                    // view gets no response for this request.
                    Log.i("info", "error")
                    view?.hideLoading()
                    // The toast uses MyApplication.context rather than the view, so it still
                    // appears when view is null.
                    Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                },
                Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                },
                Consumer<Disposable> {
                    Log.i("info", "disposable")
                    // This is registered at subscribe time, before the request runs, so
                    // addDisposable gets it even if no reply ever comes.
                    addDisposable(it)
                }
            )
    }

    /**
     * purchase_number is passed to addTrolley as an unparsed String; the reply is tagged
     * TYPEGOODSGWT.
     */
    override fun addTrolley(member_id: String, code_sn: String, purchase_number: String) {
        view?.showLoading()
        AndroidHelper.instance()
            .addTrolley(member_id, code_sn, purchase_number)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String> {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it, CommodityDetailsContract.TYPEGOODSGWT)
                },
                Consumer<Throwable> {
                    // Failure is handled as in getGoodsInfo: there is no setData call, loading is
                    // hidden, and the toast is shown.
                    Log.i("info", "error")
                    view?.hideLoading()
                    Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                },
                Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                },
                Consumer<Disposable> {
                    Log.i("info", "disposable")
                    addDisposable(it)
                }
            )
    }

    /**
     * The reply is tagged TYPEGOODSLJ, so setData can tell an order result apart from a trolley
     * result.
     */
    override fun placeOrder(member_id: String, code_sn: String, amounts: String) {
        view?.showLoading()
        AndroidHelper.instance()
            .placeOrder(member_id, code_sn, amounts)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String> {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it, CommodityDetailsContract.TYPEGOODSLJ)
                },
                Consumer<Throwable> {
                    Log.i("info", "error")
                    view?.hideLoading()
                    Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                },
                Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                },
                Consumer<Disposable> {
                    Log.i("info", "disposable")
                    addDisposable(it)
                }
            )
    }
}
