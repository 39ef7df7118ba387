/*
 * Holds a presenter's view only through a weak reference, so getView returns null once the view is
 * collected or detached. Rx subscriptions go into one CompositeDisposable that detachView clears.
 * Because clear is used rather than dispose, the container still accepts additions afterwards.
 */
package com.calmemex.wxsproject.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class BasePresenter<V : BaseView>(mView: V) {

    private var mView: WeakReference<V>? = null

    private var mDisposable: CompositeDisposable? = null

    init {
        this.mView = WeakReference(mView)
        this.mDisposable = CompositeDisposable()
    }

    protected val view: V? @JvmName("viewOrNull") get() = getView()

    protected fun getView(): V? {
        return if (isViewAttached()) mView?.get() else null
    }

    protected fun isViewAttached(): Boolean {
        return mView != null && mView?.get() != null
    }

    open fun detachView() {
        if (mView != null) {
            mView?.clear()
            mView = null
        }
        if (mDisposable != null) {
            mDisposable!!.clear()
        }
    }

    open fun addDisposable(disposable: Disposable) {
        mDisposable!!.add(disposable)
    }
}
