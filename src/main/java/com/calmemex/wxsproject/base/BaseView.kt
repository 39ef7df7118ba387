/*
 * Declares the loading-indicator calls a presenter's view must provide.
 */
package com.calmemex.wxsproject.base

interface BaseView {

    fun showLoading()

    fun hideLoading()
}
