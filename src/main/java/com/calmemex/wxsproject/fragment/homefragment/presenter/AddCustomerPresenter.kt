/*
 * Sends add-customer and edit-customer requests through AndroidHelper on an IO thread and handles
 * the results on the main thread. Each method shows loading first, and every callback path hides
 * it again. On success the response string goes to the view, tagged TYPEAdd or TYPEUPDATE. Each
 * subscription is passed to addDisposable as soon as it starts.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.annotation.SuppressLint
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddCustomerContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AddCustomerPresenter(mView : AddCustomerContract.View): BasePresenter<AddCustomerContract.View>(mView), AddCustomerContract.Presenter {
    @SuppressLint("CheckResult")
    override fun addCustomer(uid: String, name: String, sex: String, phone: String, address: String, orderly: String) {
        getView()?.showLoading()

        // subscribeOn runs the request on the IO scheduler, and observeOn moves all four callbacks
        // onto the Android main thread, where the view is touched.
        AndroidHelper.instance().addCustomer(uid,name,sex,phone,address,orderly).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<String> {
                override fun accept(s: String) {
                    // Each view call goes through ?., so a null view turns that call into a no-op.
                    getView()?.hideLoading()
                    getView()?.setData(s, AddCustomerContract.TYPEAdd)
                }
            }, object :Consumer<Throwable> {
                // Errors only hide loading: setData is not called, and the throwable is not passed
                // on.
                override fun accept(e: Throwable) {
                    getView()?.hideLoading()
                }
            },object :Action {
                // Completion hides loading as well, so hideLoading can run twice after a
                // successful value.
                override fun run() {
                    getView()?.hideLoading()
                }
            },object :Consumer<Disposable> {
                // This runs at subscription time, before any result arrives, so the disposable is
                // registered while the request is still in flight.
                override fun accept(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun editData(id: String, member_id: String, name: String, sex: String, phone: String, address: String, orderly: String) {
        getView()?.showLoading()

        // This follows the same flow as addCustomer, but also sends the record id and tags the
        // result TYPEUPDATE.
        AndroidHelper.instance().editData(id,member_id,name,sex,phone,address,orderly).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<String> {
                override fun accept(s: String) {
                    getView()?.hideLoading()
                    getView()?.setData(s, AddCustomerContract.TYPEUPDATE)
                }
            }, object :Consumer<Throwable> {
                override fun accept(e: Throwable) {
                    getView()?.hideLoading()
                }
            },object :Action {
                override fun run() {
                    getView()?.hideLoading()
                }
            },object :Consumer<Disposable> {
                override fun accept(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
    }
}
