/*
 * Turns address requests from the view into network calls and hands each reply back to the view
 * with a type constant from AddressContract. Every method except getAddressCity passes its
 * Observable from AndroidHelper to centerFun. centerFun shows loading, runs the request on the io
 * scheduler, delivers on the main thread and calls setData with the result and its tag.
 * getAddressCity repeats that pipeline inline only because it passes an extra cityType to setData.
 * Each subscription is given to addDisposable as soon as it starts.
 */
package com.calmemex.wxsproject.fragment.homefragment.presenter

import android.util.Log

import com.calmemex.wxsproject.activity.addcustomerfragment.contract.AddressContract
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class AddressPresenter(mView: AddressContract.View ) : BasePresenter<AddressContract.View>(mView), AddressContract.Presenter {


    /**
     * cityType is never sent with the request; it is only passed back as the third setData
     * argument with the reply, next to the TYPEGETADDRESSCITY tag.
     */
    override fun getAddressCity(address: String, cityType: Int) {
        // Each callback below hides loading again; on success both onNext and onComplete run, so
        // hideLoading is called twice for one reply.
        view?.showLoading()
        AndroidHelper.instance()
            .getAddressCity(address)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String> {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it, AddressContract.TYPEGETADDRESSCITY, cityType)
                },
                Consumer<Throwable> {
                    Log.i("info", "error")
                    // On error the view only leaves its loading state: setData is not called, and
                    // onComplete does not follow an error.
                    view?.hideLoading()
                },
                Action {
                    Log.i("info", "complant")
                    view?.hideLoading()
                },
                Consumer<Disposable> {
                    Log.i("info", "disposable")
                    // This runs when the subscription starts, before any reply, so addDisposable
                    // receives the Disposable even if the request never finishes.
                    addDisposable(it)
                }
            )
    }

    override fun setUserAddress(
        member_id: String,
        province_name: String,
        city_name: String,
        county_name: String,
        detailed_address: String,
        phone: String,
        consignee: String,
        is_default: String
    ) {
        centerFun(
            AndroidHelper.instance().setUserAddress(
                member_id,
                province_name,
                city_name,
                county_name,
                detailed_address,
                phone,
                consignee,
                is_default
            ), AddressContract.TYPESETUSERADDRESS
        )
    }

    override fun getUserAddressList(member_id: String) {
        centerFun(AndroidHelper.instance().getUserAddressList(member_id), AddressContract.TYPEGETUSERADDRESSLIST)
    }

    override fun setUserAddressDefault(member_id: String, address: String) {
        centerFun(
            AndroidHelper.instance().setUserAddressDefault(member_id, address),
            AddressContract.TYPESETUSERADDRESSDEFAULT
        )

    }

    /**
     * Takes the same fields as setUserAddress plus a leading address argument, which is forwarded
     * first to editUserAddress.
     */
    override fun editUserAddress(
        address: String,
        member_id: String,
        province_name: String,
        city_name: String,
        county_name: String,
        detailed_address: String,
        phone: String,
        consignee: String,
        is_default: String
    ) {
        centerFun(
            AndroidHelper.instance().editUserAddress(
                address,
                member_id,
                province_name,
                city_name,
                county_name,
                detailed_address,
                phone,
                consignee,
                is_default
            ), AddressContract.TYPEEDITUSERADDRESS
        )
    }

    override fun findUserAddress(member_id: String, address: String) {
        centerFun(
            AndroidHelper.instance().findUserAddress(member_id, address),
            AddressContract.TYPEFINDUSERADDRESS
        )

    }

    override fun deleteUserAddress(member_id: String, address: String) {
        centerFun(
            AndroidHelper.instance().deleteUserAddress(member_id, address),
            AddressContract.TYPEDELETEUSERADDRESS
        )

    }

    override fun getDefaultUserAddress(member_id: String) {
        centerFun(
            AndroidHelper.instance().getDefaultUserAddress(member_id),
            AddressContract.TYPEGETDEFAULTUSERADDRESS
        )

    }

    /**
     * type is captured by the callbacks and handed to setData with each reply, so the view can
     * tell which address request the string answers.
     */
    fun centerFun(obserable: Observable<String>, type: Int) {
        view?.showLoading()
        obserable
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String> {
                    Log.i("info", "onNext")
                    view?.hideLoading()
                    view?.setData(it, type)
                },
                Consumer<Throwable> {
                    Log.i("info", "error")
                    // Errors are dropped after loading is hidden; the caller gets no setData call
                    // and no message.
                    view?.hideLoading()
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
