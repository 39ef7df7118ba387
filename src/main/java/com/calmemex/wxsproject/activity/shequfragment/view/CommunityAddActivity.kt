/*
 * Shows the activity_community_add layout, and its view, listener and data setup hooks leave the
 * screen as the layout defines it.
 */
package com.calmemex.wxsproject.activity.shequfragment.view

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseActivity

class CommunityAddActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_community_add
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initData() {
    }
}
