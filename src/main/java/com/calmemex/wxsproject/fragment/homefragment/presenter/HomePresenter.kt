/*
 * Drives the home screen's network requests: each method shows the loading state, asks
 * AndroidHelper's shared instance for an RxJava stream, runs it on the io scheduler and delivers
 * results on the Android main thread. Every item reaches the one view method setData, tagged with
 * a HomeContract constant so the view can tell which request it answers. Errors and completion
 * only end the loading state, and each subscription's Disposable is handed to addDisposable from
 * BasePresenter.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.util.Log

import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper
import com.calmemex.wxsproject.fragment.homefragment.contract.HomeContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HomePresenter(mView: HomeContract.View) : BasePresenter<HomeContract.View>(mView), HomeContract.Presenter {

    override fun getBannerList() {
        // The try swallows any exception thrown by showLoading, so the request below is still
        // made; GetList and dynamicAgree have no such guard and stop before their request if
        // showLoading throws.
        try {
            view?.showLoading()
        } catch (e: Exception) {
        }
        AndroidHelper.instance().getbanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // view is nullable, so with no view attached the item is dropped; hideLoading
                    // runs here and again on completion, so a one-item stream calls it twice.
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,HomeContract.TYPEBANNER)
                }, Consumer {
                    // An error leaves setData uncalled, so the view sees the failure only as the
                    // loading state ending.
                    Log.i("info", "error")
                    view?.hideLoading()
                }, Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                }, Consumer {
                    Log.i("info", "disposable")
                    // onSubscribe receives the Disposable before any item arrives, which is when
                    // it is registered with the base presenter.
                    addDisposable(it)
                })
    }

    override fun getGoodsType() {
        try {
            view?.showLoading()
        } catch (e: Exception) {
        }
        AndroidHelper.instance().getGoodsType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,HomeContract.TYPEGOODSTYPE)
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

    /**
     * All five arguments go to AndroidHelper unchanged as strings; page and pagesize are neither
     * parsed nor checked here.
     */
    override fun GetList(find_content: String, type: String, page: String, pagesize: String, member_id: String) {
        view?.showLoading()
        AndroidHelper.instance().GetList(find_content,type,page,pagesize,member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,HomeContract.TYPEList)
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

    override fun dynamicAgree(member_id: String, dynamic_id: String) {
        view?.showLoading()
        AndroidHelper.instance().dynamicAgree(member_id,dynamic_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it,HomeContract.TYPEtypeDynamicAgree)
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
