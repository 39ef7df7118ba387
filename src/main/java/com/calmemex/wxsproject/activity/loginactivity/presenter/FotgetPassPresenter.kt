/*
 * Runs the forgotten-password requests for its view. putForgetInfo sends name, password and code
 * through AndroidHelper, and getYzm requests a verification code. Each call shows the loading
 * spinner, runs the request on the IO scheduler and handles results on the main thread. A reply
 * string goes to setData tagged TYPEFORGET or TYPESEND, so a single view callback can tell the two
 * apart. Each subscription's Disposable goes to addDisposable when it starts, and view is
 * null-checked on every use.
 */
package com.calmemex.wxsproject.activity.loginactivity.presenter

import android.annotation.SuppressLint
import android.widget.Toast

import com.calmemex.wxsproject.activity.loginactivity.contract.ForgetPassContrct
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FotgetPassPresenter(mView: ForgetPassContrct.View) : BasePresenter<ForgetPassContrct.View>(mView),
    ForgetPassContrct.Presenter {

    @SuppressLint("CheckResult")
    override fun putForgetInfo(name: String, pas: String, yzm: String) {

        // Success, error and completion all call hideLoading, so this spinner is cleared however
        // the request ends. Errors never reach setData; they show "网络异常".
        view?.showLoading()

        AndroidHelper.instance().forgetPasswd(name, pas, yzm)

            .subscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(Consumer {

                view?.hideLoading()

                view?.setData(it, ForgetPassContrct.TYPEFORGET)


            }, Consumer {

                view?.hideLoading()
                Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()

            }, Action {

                view?.hideLoading()

            }, Consumer {

                // Runs when the subscription starts, before any result arrives, so the request is
                // registered with BasePresenter from the outset.
                addDisposable(it)

            })

    }

    @SuppressLint("CheckResult")
    override fun getYzm(type: String, mobile: String, safe: String) {

        view?.showLoading()

        AndroidHelper.instance().postSendMsg(type, mobile, safe)

            .subscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(Consumer {

                view?.hideLoading()

                // TYPESEND (0) lets the view treat this as the code-sent reply rather than the
                // reset result.
                view?.setData(it, ForgetPassContrct.TYPESEND)


            }, Consumer {

                view?.hideLoading()
                Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()

            }, Action {

                view?.hideLoading()

            }, Consumer {

                addDisposable(it)

            })

    }

}
