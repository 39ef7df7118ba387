/*
 * Shows one goods item, fetched by code_sn through the presenter, and lets the user pick a
 * quantity and either add it to the cart or buy it at once. The presenter returns each response as
 * a JSON string to setData, with a type constant that picks the parsing branch. The cart and buy
 * buttons store the pending action in leixingType and open the purchase panel, and the confirm
 * button sends number with that action. A successful response or a tap on the mask resets number,
 * isGowmai, the panel and leixingType together. The description HTML is rewritten with Jsoup and
 * shown in the WebView.
 */
package com.calmemex.wxsproject.activity.shopfragment.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.CommodityDetailsContract
import com.calmemex.wxsproject.activity.shopfragment.model.CommodityAddGwcBeans
import com.calmemex.wxsproject.activity.shopfragment.model.CommodityDetailsBeans
import com.calmemex.wxsproject.activity.shopfragment.model.CommodityLjgmBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.fragment.homefragment.presenter.CommodityDetailsPresenter
import com.calmemex.wxsproject.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_commodity_details.*

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.util.Locale

class CommodityDetailsActivity : BaseActivity(), CommodityDetailsContract.View {

    /**
     * Goods code read from the launching Intent in initView and sent with every presenter request,
     * so it must be set before initData runs.
     */
    var code_sn: String = ""
    /**
     * Display width in pixels, set in initView and used as both the width and the height of the
     * top layout.
     */
    var screenWidth: Int? = null
    /**
     * Quantity chosen; the minus button keeps it at 1 or more, and every reset puts it back to 1.
     */
    var number: Int = 1
    /**
     * Set true when the purchase panel opens and false when it closes, alongside goumai_layout
     * visibility.
     */
    var isGowmai = false
    /**
     * "-1" means no action is pending, "1" means add to cart and "2" means buy now; the confirm
     * button reads it.
     */
    var leixingType = "-1"

    override fun getContentView(): Int {
        return R.layout.activity_commodity_details
    }

    /**
     * Created on first use with this activity as its view.
     */
    private val mPresenter: CommodityDetailsPresenter by lazy {
        CommodityDetailsPresenter(this)
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this, toolbar)

        code_sn = intent.getStringExtra("code_sn")

        val dm = resources.displayMetrics

        screenWidth = dm.widthPixels//在此我们用像素来设置图片大小，取屏幕宽度

        // Square parameters: a 1080 px wide screen gives a 1080 x 1080 top area.
        val params2 = LinearLayout.LayoutParams(screenWidth as Int, screenWidth as Int)
        findViewById<RelativeLayout>(R.id.shop_top_layout).layoutParams = params2
    }

    override fun initListener() {
        back_layout.setOnClickListener {
            finish()
        }

        right_layout.setOnClickListener {

        }

        details_gwclayout.setOnClickListener {
            leixingType = "1"
            isGowmai = true
            goumai_layout.visibility = View.VISIBLE
        }

        details_gm_layout.setOnClickListener {
            leixingType = "2"
            isGowmai = true
            goumai_layout.visibility = View.VISIBLE
        }

        /**
         * 减按钮
         */
        jian_layout.setOnClickListener {
            // At 1 the count stays 1 and the text is rewritten unchanged.
            if (number > 1) {
                number--
            }
            number_cen_text.text = number.toString()
        }

        /**
         * 加按钮
         */
        add_layout.setOnClickListener {
            number++
            number_cen_text.text = number.toString()
        }

        /**
         * 蒙版
         */
        blank_layout.setOnClickListener {
            // Tapping the mask cancels the pending action and restores the same state as after a
            // successful request.
            number = 1
            number_cen_text.text = number.toString()
            isGowmai = false
            goumai_layout.visibility = View.GONE
            leixingType = "-1"
        }

        /**
         * 白框
         */
        white_layout.setOnClickListener {

        }

        /**
         * 确定按钮
         */
        queding_layout.setOnClickListener {
            // With "-1", meaning the panel was never opened by either button, nothing is sent.
            if (leixingType != "-1") {
                if (leixingType == "1") {
                    mPresenter.addTrolley(userid, code_sn, number.toString())
                } else if (leixingType == "2") {
                    mPresenter.placeOrder(userid, code_sn, number.toString())
                }
            }
        }
    }

    override fun initData() {
        mPresenter.getGoodsInfo(code_sn)
    }

    /**
     * Each branch parses with fastjson inside try/catch, so malformed JSON only prints a stack
     * trace and leaves the screen as it was.
     */
    override fun setData(msg: String, type: Int) {
        if (type == CommodityDetailsContract.TYPEGOODSInfo) {
            try {

                val commodityDetailsBeans = JSON.parseObject(msg, CommodityDetailsBeans::class.java)
                if (commodityDetailsBeans != null && commodityDetailsBeans.data != null) {
                    if (commodityDetailsBeans.data.info != null) {
                        var photoUrl = ""
                        // A face_img that contains "http" anywhere is used as is; otherwise the
                        // fixed host prefix is prepended with no slash handling, unlike
                        // description images, whose leading "/" is removed first.
                        if (commodityDetailsBeans.data.info.face_img.contains("http")) {
                            photoUrl = commodityDetailsBeans.data.info.face_img
                        } else {
                            photoUrl = "http://203.0.113.10:80/" + commodityDetailsBeans.data.info.face_img
                        }

                        Glide.with(this).load(photoUrl)
                                .transition(DrawableTransitionOptions().crossFade())
                                .into(findViewById<ImageView>(R.id.banner_image))

                        findViewById<TextView>(R.id.details_name).setText(commodityDetailsBeans.data.info.title)
                        findViewById<TextView>(R.id.details_price).setText("¥ " + commodityDetailsBeans.data.info.price)
                        findViewById<TextView>(R.id.details_freight).setText("运费：¥" + commodityDetailsBeans.data.info.freight)

                        findViewById<TextView>(R.id.details_sale_num).setText("销量：" + commodityDetailsBeans.data.info.sale_num)
                        findViewById<TextView>(R.id.details_stock).setText("库存：" + commodityDetailsBeans.data.info.quantity_in_stock)
                        findViewById<TextView>(R.id.details_miaoshu).setText("" + commodityDetailsBeans.data.info.description)

                        // courseware holds the description HTML that is rendered below.
                        initJieShao(commodityDetailsBeans.data.info.courseware.toString())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (type == CommodityDetailsContract.TYPEGOODSGWT) {
            try {
                val commodityAddGwcBeans = JSON.parseObject(msg, CommodityAddGwcBeans::class.java)
                if (commodityAddGwcBeans != null) {
                    showToast(commodityAddGwcBeans.info)

                    // The toast shows either way, but only code 200 closes the panel and resets
                    // the quantity and action.
                    if (commodityAddGwcBeans.code == 200) {
                        number = 1
                        number_cen_text.text = number.toString()
                        isGowmai = false
                        goumai_layout.visibility = View.GONE
                        leixingType = "-1"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (type == CommodityDetailsContract.TYPEGOODSLJ) {
            try {
                val ljbeans = JSON.parseObject(msg, CommodityLjgmBeans::class.java)
                if (ljbeans != null) {
                    // A non-200 code shows the message and returns, leaving the panel open with
                    // its quantity.
                    if (ljbeans.code != 200) {
                        showToast(ljbeans.info)
                        return
                    }
                    val intent = Intent()
                    intent.setClass(this, CommodityOrderInfoActivity::class.java)
                    val bundle = Bundle()
                    // The whole parsed response goes to the order screen under "ljbeans", and
                    // "fromType" marks the immediate-buy path.
                    bundle.putSerializable("ljbeans", ljbeans)
                    intent.putExtras(bundle)
                    intent.putExtra("fromType", "lijigoumai")
                    // State is reset before the order screen starts, so returning shows a closed
                    // panel with quantity 1.
                    number = 1
                    number_cen_text.text = number.toString()
                    isGowmai = false
                    goumai_layout.visibility = View.GONE
                    leixingType = "-1"
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载产品介绍
     * @param courseware
     */
    private fun initJieShao(courseware: String) {

        val html = "<html>\n" +
                "\n" +
                "<body>\n" + courseware + "</body>\n" + "</html>"

        val settings: WebSettings = findViewById<WebView>(R.id.Mall_WebView).settings

        settings.builtInZoomControls = false

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

        settings.useWideViewPort = false

        settings.loadWithOverviewMode = true

        settings.savePassword = true

        settings.saveFormData = true

        settings.javaScriptEnabled = true

        settings.domStorageEnabled = true

        // parseBodyFragment places the wrapped fragment inside the body of a new Document.
        var doc = Jsoup.parseBodyFragment(html)

        val embeds = doc.select("embed")
        for (el in embeds) {
            val src = el.attr("src")
            // An iframe is inserted right after each embed and then reached as the next sibling,
            // so the embed's src and a full width can be copied onto it before the embed is
            // removed; <embed src="v.swf"> ends up as an iframe with src "v.swf" and width 100%.
            el.after("<iframe quality=\"high\" align=\"middle\" allowscriptaccess=\"always\" type=\"application/x-shockwave-flash\" /></iframe>")
            val iframe = el.nextElementSibling()!!
            iframe.attr("src", src)

            iframe.attr("width", "100%")
            el.remove()
        }

        // Runs after the embed rewrite, so the new iframes' attributes are checked as well.
        removeScripting(doc)

        val imgEs = doc.select("img")
        for (el in imgEs) {
            val u = el.attr("src")
            // A src without "http" counts as relative: "/img/a.jpg" becomes the host prefix plus
            // "img/a.jpg". Every image is stretched to full width.
            if (u.indexOf("http") < 0) {
                el.attr("src", "http://203.0.113.10:80/" + u.removePrefix("/"))
            }
            el.attr("width", "100%")
        }

        val decodedDoc = doc.toString()

        // With a null base URL and history URL, the content is loaded as UTF-8 text/html.
        findViewById<WebView>(R.id.Mall_WebView).loadDataWithBaseURL(
            null, decodedDoc, "text/html", "utf-8",
            null
        )
    }

    /**
     * 移除产品介绍中的脚本内容
     */
    private fun removeScripting(doc: Document) {
        // These element types are removed with their contents before the attribute pass.
        doc.select("script, object, applet, base, meta").remove()
        for (el in doc.allElements) {
            // asList builds a separate list, so removing an attribute inside the loop doesn't
            // disturb the iteration.
            for (attr in el.attributes().asList()) {
                val key = attr.key.toLowerCase(Locale.ROOT)
                // Whitespace and control characters are stripped and the text is lowercased before
                // the prefix checks, so " JaVa\tScript:x" becomes "javascript:x" and matches.
                val value = attr.value.filter { !it.isWhitespace() && !it.isISOControl() }.toLowerCase(Locale.ROOT)
                // Event handlers (keys starting with "on"), srcdoc, and values starting with
                // script or HTML data schemes are dropped; the key is tested lowercased but
                // removed by its original name.
                if (key.startsWith("on") || key == "srcdoc" ||
                    value.startsWith("javascript:") || value.startsWith("vbscript:") ||
                    value.startsWith("data:text/html")) {
                    el.removeAttr(attr.key)
                }
            }
        }
    }
}
