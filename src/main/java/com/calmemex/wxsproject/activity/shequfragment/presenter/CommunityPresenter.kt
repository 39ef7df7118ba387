/*
 * Loads the community list and sends likes, both as RxJava requests whose results return to the
 * view on the main thread. GetList passes its five string arguments unchanged to AndroidHelper and
 * tags its result CommunityContract.TYPEList. dynamicAgree tags its result typeDynamicAgree, so
 * both arrive at one setData. Each call shows the loading indicator first and leaves hiding it to
 * the onNext, onError and onComplete callbacks. Every Disposable goes to addDisposable.
 */
package com.calmemex.wxsproject.activity.shequfragment.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.shequfragment.contract.CommunityContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommunityPresenter(mView: CommunityContract.View) : BasePresenter<CommunityContract.View>(mView), CommunityContract.Presenter {
    /**
     * page and pagesize are strings handed to the request as they are, and this method does no
     * paging arithmetic or checking on them.
     */
    override fun GetList(find_content: String, type: String, page: String, pagesize: String, member_id: String) {
        // getView() may return null, as the safe calls allow. In that case showLoading and every
        // later view call are skipped, while the request still runs.
        getView()?.showLoading()
        AndroidHelper.instance()
            .GetList(find_content,type,page,pagesize,member_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                getView()?.setData(it, CommunityContract.TYPEList)
            }, {
                Log.i("info", "error")
                // An error stops the indicator and says the network failed. setData is not called.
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

    override fun dynamicAgree(member_id: String, dynamic_id: String) {
        getView()?.showLoading()
        AndroidHelper.instance()
            .dynamicAgree(member_id,dynamic_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                getView()?.setData(it, CommunityContract.typeDynamicAgree)
            }, {
                // Unlike GetList, an error here only hides the indicator. No toast appears and
                // setData is not called, so the view gets no sign of the failure beyond the
                // indicator going away.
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
