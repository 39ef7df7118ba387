/*
 * Drives the user's own dynamics list: loading one page of it, deleting an entry and liking an
 * entry. All three methods share one pattern. Each shows the loading indicator, builds the request
 * from AndroidHelper.instance(), runs it on the IO scheduler and observes it on the Android main
 * thread. Results go to the view's single setData with a contract constant telling the three
 * requests apart, and each Disposable is registered through addDisposable. The presenter holds no
 * fields of its own, so the calls do not depend on each other's order.
 */
package com.calmemex.wxsproject.activity.shequfragment.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.shequfragment.contract.MyCommunitylISTContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCommunityListPresenter(mView: MyCommunitylISTContract.View) : BasePresenter<MyCommunitylISTContract.View>(mView), MyCommunitylISTContract.Presenter {
    /**
     * member_id, page and pagesize go to the request unchanged, and this method checks none of
     * them.
     */
    override fun GetSelfDynamicList(member_id: String, page: String, pagesize: String) {
    getView()?.showLoading()
        AndroidHelper.instance()
            .GetSelfDynamicList(member_id,page,pagesize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                getView()?.setData(it, MyCommunitylISTContract.TYPESelfDynamicList)
            }, {
                // On error this call only hides the indicator. The view gets no setData and no
                // toast, unlike setDynamicDelete.
                Log.i("info", "error")
                getView()?.hideLoading()
            }, {
                Log.i("info", "complant")
                // onComplete hides the indicator again after onNext already did. It is the only
                // hide when the request completes without emitting a result.
                getView()?.hideLoading()
            }, {
                Log.i("info", "disposable")
                addDisposable(it)
            })
    }

    /**
     * On failure the view only sees hideLoading and a "网络异常" toast; no TYPEDynamicDelete result
     * reaches setData.
     */
    override fun setDynamicDelete(member_id: String, dynamic_id: String) {
        getView()?.showLoading()
        AndroidHelper.instance()
            .setDynamicDelete(member_id,dynamic_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                getView()?.setData(it, MyCommunitylISTContract.TYPEDynamicDelete)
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

    /**
     * Same flow as the list request: on error it also shows no toast, and a success is tagged
     * typeDynamicAgree rather than TYPEDynamicDelete or TYPESelfDynamicList.
     */
    override fun dynamicAgree(member_id: String, dynamic_id: String) {
        getView()?.showLoading()
        AndroidHelper.instance()
            .dynamicAgree(member_id,dynamic_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Log.i("info", "onNext")
                getView()?.hideLoading()
                getView()?.setData(it, MyCommunitylISTContract.typeDynamicAgree)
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
