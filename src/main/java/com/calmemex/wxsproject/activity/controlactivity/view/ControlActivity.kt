/*
 * Shows the control screen. initView styles the status bar and pads the toolbar, the back area
 * closes the screen, and initData asks the presenter for data, which calls back into showView. The
 * presenter is detached in onDestroy after the base class has run its own onDestroy.
 */
package com.calmemex.wxsproject.activity.controlactivity.view

import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.controlactivity.contract.ControlContract
import com.calmemex.wxsproject.activity.controlactivity.presenter.ControlPresenter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

class ControlActivity : BaseActivity(), ControlContract.View {

    /**
     * Built on first access with this activity as its view. onDestroy also reads it, so it is
     * created there if nothing used it before.
     */
    val presenter: ControlPresenter by lazy { ControlPresenter(this) }

    override fun initView() {

        StatusBarUtil.darkMode(this, R.color._000001, 0f)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))

    }

    override fun initListener() {

        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {

            finish()

        }

    }

    override fun initData() {

        presenter.getData()

    }

    override fun showView() {



    }

    override fun getContentView(): Int {

        return R.layout.activity_control

    }

    override fun onDestroy() {

        super.onDestroy()
        presenter?.detachView()

    }


}
