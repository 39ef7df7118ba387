/*
 * Shows a tab page whose only content is a title, passed by getInstance in the arguments under
 * "mTitle", so the title is kept if the fragment is recreated.
 */
package com.calmemex.wxsproject.activity.zhinengjiaju

import android.os.Bundle
import android.widget.TextView
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.BaseFragment

/**
 * 智能家居 tab: a plain page showing the tab's title.
 */
class ZhinengjiajuFragment : BaseFragment() {

    companion object {
        fun getInstance(title: String): ZhinengjiajuFragment {
            val fragment = ZhinengjiajuFragment()
            val bundle = Bundle()
            bundle.putString("mTitle", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_zhinengjiaju
    }

    override fun initView() {
        // BaseFragment calls initView from onViewCreated, so requireView cannot throw here; a
        // missing title shows as an empty string.
        requireView().findViewById<TextView>(R.id.zhineng_title)?.text = arguments?.getString("mTitle") ?: ""
    }

    override fun lazyLoad() {
    }
}
