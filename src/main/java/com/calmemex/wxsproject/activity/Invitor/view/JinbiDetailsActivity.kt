/*
 * Shows one item that can be redeemed with gold coins and lets the user place the redemption
 * order. initView reads the required code_sn extra and sizes the top image area to the screen
 * width. initData requests the item's details with that code_sn and fills the banner image, text
 * fields and description WebView from the response. The button wired in initListener posts an
 * order with the same code_sn. A successful order hands the parsed response to
 * JinbiOrderInfoActivity and closes this screen.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.beans.JibiDetailsBeans
import com.calmemex.wxsproject.activity.Invitor.beans.JinbiDetailsDuihuanBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

class JinbiDetailsActivity : BaseActivity() {
    /**
     * Item identifier taken from the launching Intent in initView. Both the details URL and the
     * order form read it, so both requests depend on initView having run first.
     */
    var code_sn = ""
    var number = 1
    var screenWidth: Int? = null
    var leixingType = "-1"
    var isGowmai = false
    override fun getContentView(): Int {
        return R.layout.activity_jinbi_details
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        // The !! throws if the Intent has no code_sn string, so this screen can only be started
        // with that extra.
        code_sn = intent.getStringExtra("code_sn")!!

        screenWidth = resources.displayMetrics.widthPixels
        // Makes the banner area a square as wide as the screen. For example, a 1080-pixel-wide
        // screen gives a 1080 x 1080 area, so its height follows the device width.
        val layoutParams = LinearLayout.LayoutParams(screenWidth!!, screenWidth!!)
        val shopTopLayout = findViewById<RelativeLayout>(R.id.shop_top_layout)
        shopTopLayout.layoutParams = layoutParams
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            finish()
        }

        // This button is the only place an order is placed, and the order uses the code_sn read in
        // initView.
        findViewById<Button>(R.id.duihuan_btn).setOnClickListener {
            initGoumai()
        }
    }

    override fun initData() {
        // The loading indicator is dismissed in both the success and the error callback below.
        showLoading()
        val baseUrl = RequestApi.getHOOT6005() + "/ApiConsole/course/goodsinfo?code_sn=" + code_sn
        UrlModel.getInstance(this)
            .HttpGet(baseUrl, 1, object : UrlModelImp {
                override fun showSuccess(result: String?, type: Int) {
                    // The callback may arrive off the main thread, so parsing, hideLoading and
                    // every view update run inside runOnUiThread.
                    runOnUiThread {
                        hideLoading()
                        Log.i("info", "result" + result)
                        val jsonToBean = JSON.parseObject(result, JibiDetailsBeans::class.java)
                        // The bean, its data and its info are each checked for null. If any is
                        // missing, the views keep their layout values and no description is
                        // loaded.
                        if (jsonToBean != null) {
                            if (jsonToBean.data != null) {
                                if (jsonToBean.data.info != null) {
                                    // An image path containing "http" anywhere is used as it is.
                                    // Any other value is treated as relative and appended to the
                                    // fixed host root, so "a/b.png" becomes that root followed by
                                    // "a/b.png".
                                    val facePath: String = if (jsonToBean.data.info.face_img.contains("http")) {
                                        jsonToBean.data.info.face_img
                                    } else {
                                        "http://203.0.113.10:80/" + jsonToBean.data.info.face_img
                                    }
                                    Glide.with(this@JinbiDetailsActivity).load(facePath)
                                        .transition(DrawableTransitionOptions().crossFade())
                                        .into(findViewById<ImageView>(R.id.banner_image))
                                    findViewById<TextView>(R.id.details_name).text = jsonToBean.data.info.title
                                    findViewById<TextView>(R.id.details_price).text =
                                        jsonToBean.data.info.gold_conversion_number + " 金币"
                                    findViewById<TextView>(R.id.details_freight).text =
                                        "运费：¥" + jsonToBean.data.info.freight
                                    findViewById<TextView>(R.id.details_sale_num).text =
                                        "销量：" + jsonToBean.data.info.sale_num
                                    findViewById<TextView>(R.id.details_stock).text =
                                        "库存：" + jsonToBean.data.info.quantity_in_stock
                                    // The description markup is passed on as text and wrapped into
                                    // a page by initJieShao.
                                    initJieShao(jsonToBean.data.info.courseware.toString() + "")
                                }
                            }
                        }
                    }
                }

                // Errors only dismiss the loading indicator; the fields keep their layout values.
                override fun showError(msg: String?) {
                    hideLoading()
                }
            })
    }

    fun initGoumai() {
        // Form for an order of exactly one unit ("amounts" is fixed at "1") flagged with
        // is_gold_conversion. userid is inherited from BaseActivity.
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["member_id"] = userid
        hashMap["code_sn"] = code_sn
        hashMap["amounts"] = "1"
        hashMap["is_gold_conversion"] = "1"
        val baseUrl = RequestApi.getHOOT6005() + "/ApiConsole/order/placeOrder"
        UrlModel.getInstance(this).HttpPost(baseUrl, hashMap, 1, object : UrlModelImp {
            override fun showSuccess(result: String, type: Int) {
                runOnUiThread {
                    hideLoading()
                    Log.i("info", "result" + result)
                    // Parse failures are caught and only printed, so the user stays on this screen
                    // with no message.
                    try {
                        val jsonToBean = JSON.parseObject(result, JinbiDetailsDuihuanBeans::class.java)
                        if (jsonToBean != null) {
                            // Only code 200 opens the order screen. The whole response bean goes
                            // into the bundle under "ljbeans", with fromType "lijigoumai", so the
                            // bean must be Serializable. finish() then removes this screen from
                            // the back stack. Any other code shows the response's info text as a
                            // toast.
                            if (jsonToBean.code == 200) {
                                val intent = Intent()
                                intent.setClass(this@JinbiDetailsActivity, JinbiOrderInfoActivity::class.java)
                                val bundle = Bundle()
                                bundle.putSerializable("ljbeans", jsonToBean)
                                intent.putExtras(bundle)
                                intent.putExtra("fromType", "lijigoumai")
                                startActivity(intent)
                                finish()
                            } else {
                                showToast(jsonToBean.info)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // The error path only calls hideLoading; no message is shown to the user.
            override fun showError(msg: String) {
                hideLoading()
            }
        })
    }

    /**
     * Wraps the description in a minimal HTML page and turns each embed into an iframe. It then
     * makes image paths absolute and full width, filters the body through a safelist, and loads
     * the result into Mall_WebView.
     */
    fun initJieShao(courseware: String) {
        val pageHtml = "<html>\n" +
                "\n" +
                "<body>\n" +
                courseware +
                "</body>\n" +
                "</html>"
        val wbSetting = findViewById<WebView>(R.id.Mall_WebView).settings
        wbSetting.builtInZoomControls = false // 关闭内置缩放控件
        wbSetting.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.NARROW_COLUMNS //设置布局缩放，NARROW_COLUMNS：可能的话使所有列的宽度不超过屏幕宽度
        wbSetting.useWideViewPort = false
        wbSetting.loadWithOverviewMode = true
        wbSetting.savePassword = true
        wbSetting.saveFormData = true //设置webview保存表单数据
        wbSetting.javaScriptEnabled = true
        wbSetting.domStorageEnabled = true //设置是否启用或禁用DOM缓存

        // Jsoup 解析Html
        val doc = Jsoup.parseBodyFragment(pageHtml)
        // parseBodyFragment places the description inside a body element, so these select calls
        // and doc.body() below work on the description markup.
        val embeds = doc.select("embed")
        for (ele in embeds) {
            val src = ele.attr("src")
            // Each embed gets an iframe placed right after it. The embed's src is copied onto that
            // iframe, and the embed itself is removed at the end of the pass.
            ele.after("<iframe quality=\"high\" align=\"middle\" allowscriptaccess=\"always\" type=\"application/x-shockwave-flash\" /></iframe>")
            //将"embed" 全部转换成 "iframe"播放视频
            val e = ele.nextElementSibling()!!
            e.attr("src", src)
            //设置屏幕自适应自动布局
            e.attr("width", "100%")
            ele.remove()
        }
        val imgs = doc.select("img")
        for (e in imgs) {
            val src = e.attr("src")
            // Any src without "http" is treated as relative: a leading slash is dropped and the
            // host root is prepended. For example, "/img/a.jpg" becomes the root followed by
            // "img/a.jpg". Every image, relative or not, gets width 100%.
            val position = src.indexOf("http")
            if (position < 0) {
                e.attr("src", "http://203.0.113.10:80/" + src.removePrefix("/"))
            }
            e.attr("width", "100%")
        }
        // The relaxed safelist is extended so the generated iframes survive filtering with src,
        // width and the other listed attributes. An iframe src is kept only if it uses http or
        // https. Attributes not listed, such as allowscriptaccess, are dropped.
        val safelist = Safelist.relaxed()
            .addTags("iframe")
            .addAttributes("iframe", "src", "width", "height", "align", "quality", "type", "frameborder", "allowfullscreen")
            .addProtocols("iframe", "src", "http", "https")
        // The filtered body markup replaces the original body before the whole document is turned
        // back into a string.
        doc.body().html(Jsoup.clean(doc.body().html(), safelist))
        val html = doc.toString()
        // With a null base URL, relative paths would not point at the item server, so images
        // depend on the absolute src values built above.
        findViewById<WebView>(R.id.Mall_WebView).loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
