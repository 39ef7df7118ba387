/*
 * Shows the help center FAQ as a vertical list fetched through a presenter that holds this
 * activity as its view. initData starts the request. The response comes back into setData as a raw
 * JSON string tagged with a request type. setData parses it with fastjson and, when the FAQ list
 * is present and non-empty, binds it to the recycler with a new adapter. Error codes show the
 * server's info text instead.
 */
package com.calmemex.wxsproject.activity.myactivitys.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myactivitys.adapter.HelpCenterListAdapter
import com.calmemex.wxsproject.activity.myactivitys.contract.HelpCenterContract
import com.calmemex.wxsproject.activity.myactivitys.model.HelpCenterBeans
import com.calmemex.wxsproject.activity.myactivitys.presenter.HelpCenterPresenter
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_help_center.*

class HelpCenterActivity : BaseActivity(), HelpCenterContract.View {
    // Built on first access, which is the request in initData.
    private val mPresenter: HelpCenterPresenter by lazy { HelpCenterPresenter(this) }

    override fun getContentView(): Int {
        return R.layout.activity_help_center
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)
    }

    override fun initListener() {
        back_layout.setOnClickListener { finish() }
    }

    override fun initData() {
        mPresenter.articleHelpGetList()
    }

    override fun setData(msg: String, type: Int) {
        try {
            // Responses tagged with any other type are ignored.
            if (type == HelpCenterContract.TYPELIST) {
                val beans = JSON.parseObject(msg, HelpCenterBeans::class.java)
                if (beans != null) {
                    // Only code 200 counts as success; any other code shows beans.info as a toast.
                    if (beans.code == 200) {
                        if (beans.data != null && beans.data.help_FAQ != null) {
                            // An empty FAQ list leaves the recycler without an adapter or layout
                            // manager, so nothing is shown.
                            if (beans.data.help_FAQ.size > 0) {
                                val adapter = HelpCenterListAdapter(
                                    this@HelpCenterActivity,
                                    beans.data.help_FAQ as ArrayList<HelpCenterBeans.DataBean.HelpFAQBean>,
                                    R.layout.helpcenter_list_item_layout
                                )
                                recycler.layoutManager = LinearLayoutManager(this@HelpCenterActivity, RecyclerView.VERTICAL, false)
                                recycler.adapter = adapter
                            }
                        }
                    } else {
                        showToast(beans.info)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing or binding is printed and swallowed, and the screen stays
            // as it was.
            e.printStackTrace()
        }
    }
}
