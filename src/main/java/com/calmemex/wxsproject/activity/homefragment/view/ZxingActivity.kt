package com.calmemex.wxsproject.activity.homefragment.view

import android.view.View

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

/**
 * 扫一扫, opened from the message icon of the home tab without extras. No QR scanner view is
 * available in this build, so the screen only shows its title, the scan frame and a notice, and
 * goes back on the back button.
 */
class ZxingActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_zxing
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, findViewById<View>(R.id.toolbar))
    }

    override fun initListener() {
        findViewById<View>(R.id.back_layout).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
    }
}
