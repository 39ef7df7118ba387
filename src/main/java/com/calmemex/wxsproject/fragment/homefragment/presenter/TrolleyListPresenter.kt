/*
 * Runs the cart (trolley) screen's network requests. Each of the four methods shows the view's
 * loading state, runs one AndroidHelper request on the io scheduler and delivers the outcome on
 * the Android main thread. A successful emission goes to the view's setData with a
 * TrolleyListContract type constant, so one view callback can tell list, delete, edit and
 * place-order results apart. Each subscription is handed to BasePresenter's addDisposable as soon
 * as it starts. View calls go through getView()?., so they are skipped whenever getView() returns
 * null.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.addcustomerfragment.contract.TrolleyListContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

public class TrolleyListPresenter : BasePresenter<TrolleyListContract.View>, TrolleyListContract.Presenter {

    /**
     * The view goes to the BasePresenter constructor, and every callback below reads it back
     * through getView().
     */
    constructor(mView: TrolleyListContract.View) : super(mView)

    /**
     * Loads the cart for member_id. showLoading is matched by hideLoading in the next, error and
     * complete callbacks, so loading is hidden however the request ends. A single emission
     * followed by completion runs hideLoading twice.
     */
    override fun trolleyList(member_id: String) {
        getView()?.showLoading()
        AndroidHelper.instance().trolleyList(member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("info", "onNext")
                    getView()?.hideLoading()
                    // The raw result is passed on unparsed. TYPETROLLEY tells the view's setData
                    // that it came from the list request.
                    getView()?.setData(it, TrolleyListContract.TYPETROLLEY)
                }, {
                    // On failure the view hides loading and the user is told; setData is not
                    // called, so the view gets no result for this request type.
                    Log.i("info", "error")
                    getView()?.hideLoading()
                    // The toast uses the application context, so it still appears when getView()
                    // is null.
                    Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()
                }, {
                    Log.i("info", "complant")
                    getView()?.hideLoading()
                }, {
                    Log.i("info", "disposable")
                    // This runs on subscribe, before any result, so the presenter holds the
                    // Disposable while the request is still in flight.
                    addDisposable(it)
                })
    }

    /**
     * Removes the given trolley entry for member_id. Loading, threading and error handling are the
     * same as in trolleyList, and the result is tagged TYPEDELETETROLLET.
     */
    override fun deleteTrolley(member_id: String, trolley: String) {
        getView()?.showLoading()
        AndroidHelper.instance().deleteTrolley(member_id, trolley)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("info", "onNext")
                    getView()?.hideLoading()
                    getView()?.setData(it, TrolleyListContract.TYPEDELETETROLLET)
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
     * Sends the new purchase_number for the given trolley entry. The result reaches setData tagged
     * TYPEEDIT.
     */
    override fun editTrolley(member_id: String, trolley: String, purchase_number: String) {
        getView()?.showLoading()
        AndroidHelper.instance().editTrolley(member_id, trolley, purchase_number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("info", "onNext")
                    getView()?.hideLoading()
                    getView()?.setData(it, TrolleyListContract.TYPEEDIT)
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
     * Places an order from the given trolley value for member_id. Success is tagged
     * TYPEPLACEORDER, and a failure only shows the toast, as in the other requests.
     */
    override fun trolleyPlaceOrder(member_id: String, trolley: String) {
        getView()?.showLoading()
        AndroidHelper.instance().trolleyPlaceOrder(member_id, trolley)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("info", "onNext")
                    getView()?.hideLoading()
                    getView()?.setData(it, TrolleyListContract.TYPEPLACEORDER)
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
