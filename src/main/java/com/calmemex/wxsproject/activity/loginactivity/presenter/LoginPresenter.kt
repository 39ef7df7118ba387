/*
 * Runs the login screen's three requests through AndroidHelper: login, verification code and
 * registration. Each shows the spinner, subscribes on the IO scheduler, observes on the main
 * thread, logs every stage under the "info" tag and hands its Disposable to addDisposable. The
 * server's reply string reaches the view through setData with a type tag from LoginContrct, so the
 * view tells the replies apart by that tag alone.
 */
package com.calmemex.wxsproject.activity.loginactivity.presenter

import android.util.Log
import android.widget.Toast

import com.calmemex.wxsproject.activity.loginactivity.contract.LoginContrct
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.BasePresenter
import com.calmemex.wxsproject.base.api.AndroidHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class LoginPresenter(mView: LoginContrct.View) : BasePresenter<LoginContrct.View>(mView),
    LoginContrct.Presenter {

    override fun getlogin(name: String, pas: String) {

        view?.showLoading()

        AndroidHelper.instance().postLogin(name, pas).subscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(Consumer {

                Log.i("info", "onNext")
                view?.hideLoading()
                view?.setData(it, LoginContrct.TYPELOGIN)

            }, Consumer {

                Log.i("info", "error")
                // An error hides the spinner and shows "网络异常". The view gets no setData call.
                view?.hideLoading()
                Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()

            }, Action {

                // Completion also hides the spinner, so after a success hideLoading can run twice.
                Log.i("info", "complant")
                view?.hideLoading()

            }, Consumer {

                Log.i("info", "disposable")
                // Called when the subscription starts, ahead of onNext or error.
                addDisposable(it)

            })


    }

    override fun getYzm(type: String, mobile: String, safe: String) {

        view?.showLoading()

        AndroidHelper.instance().postSendMsg(type, mobile, safe)

            .subscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(Consumer {

                Log.i("info", "onNext")
                view?.hideLoading()

                // Tagged TYPESENGMSG (2), which keeps it apart from login and registration
                // replies.
                view?.setData(it, LoginContrct.TYPESENGMSG)


            }, Consumer {

                Log.i("info", "error")
                view?.hideLoading()
                Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()


            }, Action {

                Log.i("info", "complant")
                view?.hideLoading()


            }, Consumer {

                Log.i("info", "disposable")
                addDisposable(it)

            })

    }


    override fun getRegister(name: String, pas: String, yzm: String) {

        view?.showLoading()

        AndroidHelper.instance().postReglogin(name, pas, yzm)

            .subscribeOn(Schedulers.io())

            .observeOn(AndroidSchedulers.mainThread())

            .subscribe(Consumer {

                Log.i("info", "onNext")
                view?.hideLoading()

                // postReglogin serves both paths. An empty code marks the reply as a login
                // (TYPELOGIN, 0), and any other code marks it as a registration (TYPEREGISTER, 1).
                // For example, yzm "" gives tag 0 and yzm "1234" gives tag 1.
                if (yzm == "") {

                    view?.setData(it, LoginContrct.TYPELOGIN)

                } else {

                    view?.setData(it, LoginContrct.TYPEREGISTER)

                }


            }, Consumer {

                Log.i("info", "error")
                view?.hideLoading()
                Toast.makeText(MyApplication.context, "网络异常", Toast.LENGTH_SHORT).show()

            }, Action {

                Log.i("info", "complant")
                view?.hideLoading()

            }, Consumer {

                Log.i("info", "disposable")
                addDisposable(it)

            })


    }

}
