/*
 * Screen with a back control that closes it and two text entries that open MyProjectActivity and
 * MyProjectActivity2. Its layout is activity_about, and its toolbar is passed to StatusBarUtil so
 * the status bar area is styled and padded around it.
 */
package com.calmemex.wxsproject.activity.myactivitys.view

import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.loginactivity.view.MyProjectActivity
import com.calmemex.wxsproject.activity.loginactivity.view.MyProjectActivity2
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

class AboutActivity : BaseActivity() {


    override fun getContentView(): Int = R.layout.activity_about

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        val toolbar = this.findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun initListener() {
        val backLayout = this.findViewById<RelativeLayout>(R.id.back_layout)
        backLayout.setOnClickListener {
            finish()
        }
        val yinsiText = this.findViewById<TextView>(R.id.yinsi_text)
        yinsiText.setOnClickListener {
            startActivity(MyProjectActivity::class.java)
        }
        val wenbenText = this.findViewById<TextView>(R.id.wenben_text)
        wenbenText.setOnClickListener {
            startActivity(MyProjectActivity2::class.java)
        }
    }

    /**
     * This screen loads no data, so the body is empty.
     */
    override fun initData() {
    }

}
