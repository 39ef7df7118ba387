/*
 * Shows one help article. The id and title arrive as intent extras; the title is shown at once and
 * the body is fetched by a POST to the articleHelp endpoint. The HTTP callbacks switch to the UI
 * thread before touching views. A successful response goes to showSuccess, which hides the loading
 * indicator and fills the content text.
 */
package com.calmemex.wxsproject.activity.myactivitys.view

import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myactivitys.model.HelpDetailsBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_help_details.*

import java.util.HashMap

class HelpDetailsActivity : BaseActivity() {
    var id = ""
    var titleString = ""

    override fun getContentView(): Int {
        return R.layout.activity_help_details
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        // Extras are read here rather than in initData, which stays empty, so the request below
        // starts during view setup.
        id = intent.getStringExtra("id")
        titleString = intent.getStringExtra("title")
        titless.text = titleString
        findArticleHelp()
    }

    override fun initData() {

    }


    override fun initListener() {
        back_layout.setOnClickListener { finish() }
    }

    private fun findArticleHelp() {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        // Both callback paths, success and error, call hideLoading to close this indicator.
        showLoading()
        val url: String = RequestApi.HOOT6005 + "/ApiConsole/articleHelp/findArticleHelp"
        UrlModel.getInstance(this).HttpPost(url, map, 1, object : UrlModelImp {
            override fun showSuccess(result: String?, type:Int) {
                runOnUiThread {
                    this@HelpDetailsActivity.showSuccess(result,type)
                }
            }

            // Errors only hide the indicator; no message is shown and the content stays empty.
            override fun showError(msg: String?) {
                runOnUiThread {
                    hideLoading()
                }
            }
        })
    }

    fun showSuccess(result: String?, type: Int) {
        hideLoading()
        val beans: HelpDetailsBeans? = JSON.parseObject(result, HelpDetailsBeans::class.java)
        if (beans != null) {
            // A non-200 code shows the server's info text instead of the content.
            if (beans.code == 200) {
                val str = beans.data.content+""
                content.text = str
            } else {
                showToast(beans.info)
            }
        }
    }

}
