/*
 * Shows a gold amount passed in by the starting activity, as that value followed by " 金币", under a
 * status bar styled for a white background; the back button closes the screen.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.view.View
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_jin_bi_success.*

class JinBiSuccessActivity : BaseActivity() {

    // Filled in initView from the "gold" string extra; the !! there throws if the extra is
    // missing.
    var gold: String = ""

    override fun initView() {
        StatusBarUtil.darkMode(this@JinBiSuccessActivity, R.color.white,0.0f)
        StatusBarUtil.setPaddingSmart(this@JinBiSuccessActivity, toolbar)

        /**
         * 设置数据
         */
        gold = intent.getStringExtra("gold")!!
        jinbi_t2.text = gold+ " 金币"
    }

    override fun initListener() {
        back_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun initData() {

    }

    override fun getContentView(): Int {
        return R.layout.activity_jin_bi_success
    }

}
