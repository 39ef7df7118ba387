/*
 * Loads the shop screen's goods list and goods categories through AndroidHelper, running each
 * request on the io scheduler and handing results to the view's setData on the main thread, tagged
 * with ShopContract.TYPEGOODSLIST or TYPEGOODSTYPE. Errors and completion only end the loading
 * state; no message is shown. Each subscription's Disposable goes to addDisposable as soon as the
 * stream is subscribed.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.util.Log

import com.calmemex.wxsproject.activity.addcustomerfragment.contract.ShopContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ShopPresenter(mView: ShopContract.View) : BasePresenter<ShopContract.View>(mView), ShopContract.Presenter {
    /**
     * orderly, page, pagesize and type are passed through unchanged; showLoading here is not
     * wrapped in a try, so an exception from it stops the request.
     */
    override fun getGoodsIndex(orderly: String, page: String, pagesize: String, type: String) {
        view?.showLoading()
        AndroidHelper.instance().getGoodsIndex(orderly,page,pagesize,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,ShopContract.TYPEGOODSLIST)
                }, Consumer {
                    Log.i("info", "error")
                    view?.hideLoading()
                }, Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                }, Consumer {
                    Log.i("info", "disposable")
                    addDisposable(it)
                })
    }

    override fun getGoodsType() {
        view?.showLoading()
        AndroidHelper.instance().getGoodsType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    // Same request as the home presenter's getGoodsType, but the result is tagged
                    // with ShopContract's constant for this view.
                    view?.setData(it,ShopContract.TYPEGOODSTYPE)
                }, Consumer {
                    Log.i("info", "error")
                    view?.hideLoading()
                }, Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                }, Consumer {
                    Log.i("info", "disposable")
                    addDisposable(it)
                })
    }
}
