/*
 * Shows the activity_device_conn layout with a white status bar padded for the toolbar, and a back
 * control that closes the screen; it loads no data.
 */
package com.calmemex.wxsproject.activity.myactivitys.view

import android.view.View

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_device_conn.*

class DeviceConnActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_device_conn
    }

    override fun initView() {
        StatusBarUtil.darkMode(this,R.color.white,0.0f)
        StatusBarUtil.setPaddingSmart(this,toolbar)
    }

    override fun initListener() {
        back_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    // Left empty because this screen has nothing to fetch.
    override fun initData() {
    }
}
