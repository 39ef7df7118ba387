/*
 * Fetches a single community dynamic and sends a like for it, running each request off the main
 * thread and returning results to the view. Both methods follow the same order: showLoading, then
 * a request built by AndroidHelper.instance(), subscribed on the IO scheduler, then callbacks
 * observed on the Android main thread. Each result reaches the view through setData with a
 * contract constant naming the request. Each subscription's Disposable is handed to BasePresenter
 * through addDisposable.
 */
package com.calmemex.wxsproject.activity.shequfragment.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.shequfragment.contract.CommunityDetailsContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommunityDetailsPresenter(mView: CommunityDetailsContract.View) : BasePresenter<CommunityDetailsContract.View>(mView), CommunityDetailsContract.Presenter {
    override fun findDynamicInfo(member_id: String, dynamic_id: String) {
    // The indicator is shown before subscribing, and every terminal path below hides it again.
    // After a normal emission, hideLoading runs in onNext and again in onComplete.
    getView()?.showLoading()
        // Network work runs on the IO scheduler. Callbacks are observed on the main thread because
        // they update the view and show a Toast.
        AndroidHelper.instance()
            .findDynamicInfo(member_id,dynamic_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                getView()?.setData(it, CommunityDetailsContract.typeFindDynamicInfo)
            }, {
                Log.i("info", "error")
                getView()?.hideLoading()
                Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
            }, {
                Log.i("info", "complant")
                getView()?.hideLoading()
            }, {
                // The onSubscribe lambda runs when the subscription starts, before any result, so
                // the Disposable is registered with the presenter even if the request never
                // answers.
                Log.i("info", "disposable")
                addDisposable(it)
            })
    }

    override fun dynamicAgree(member_id: String, dynamic_id: String) {
        // Same flow as findDynamicInfo, with only the request and the TYPEdynamicAgree tag
        // differing. A like result and a detail result can both arrive at the same setData, told
        // apart only by that second argument.
        getView()?.showLoading()
        AndroidHelper.instance()
            .dynamicAgree(member_id,dynamic_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                getView()?.setData(it, CommunityDetailsContract.TYPEdynamicAgree)
            }, {
                Log.i("info", "error")
                getView()?.hideLoading()
                Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
            }, {
                Log.i("info", "complant")
                getView()?.hideLoading()
            }, {
                Log.i("info", "disposable")
                addDisposable(it)
            })
    }

}
