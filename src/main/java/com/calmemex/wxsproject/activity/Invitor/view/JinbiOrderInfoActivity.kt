/*
 * Builds the confirmation screen for a gold-coin exchange order and submits it. initView reads the
 * serialized order from the intent, fills the price labels and a one-row course list, and stores
 * orderId. initData and the address picker result both fill the address card and set addressId.
 * The exchange button posts orderId and addressId to the purchase endpoint, and it refuses to post
 * until both are non-empty.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.adapter.JinBiOrderAdapter
import com.calmemex.wxsproject.activity.Invitor.beans.JinbiDetailsDuihuanBeans
import com.calmemex.wxsproject.activity.Invitor.beans.JinbiProductPuechaseBeans
import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity
import com.calmemex.wxsproject.activity.shopfragment.model.DefaultUserAddressBeans
import com.calmemex.wxsproject.activity.shopfragment.model.OrderCourseBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_jinbi_order_info.*

class JinbiOrderInfoActivity : BaseActivity() {

    var fromType = "" //入口类型
    // Holds at most one item, built from the intent's course data. It stays empty for any other
    // entry type.
    var courseList: ArrayList<OrderCourseBeans> = arrayListOf()
    // Empty until a default address loads or one is picked. The submit handler checks it.
    var addressId=""
    // Stays empty when the intent carries no order data. The submit handler then shows the data
    // error toast instead of posting.
    var orderId=""

    override fun getContentView(): Int {
        return R.layout.activity_jinbi_order_info
    }

    override fun initView() {
        StatusBarUtil.darkMode(this, R.color.white,0F)
        StatusBarUtil.setPaddingSmart(this,toolbar)
        fromType = intent.getStringExtra("fromType")
        // Only the "lijigoumai" entry type fills prices and the course list. Any other value
        // leaves the screen without order data.
        if (fromType=="lijigoumai"){
            val ljbeans=intent.getSerializableExtra("ljbeans") as JinbiDetailsDuihuanBeans
            if (ljbeans.data!=null){
                if (ljbeans.data.order!=null){
                    val order = ljbeans.data.order
                    orderId="${order.order}"
                    // The total is shown in gold coins, for example 500 gives "500 金币". Freight
                    // and payable amounts are shown in yuan, and the final and paid labels both
                    // use pay_price.
                    sp_allprice.text="${order.gold_conversion_number} 金币"
                    sp_yunfeiprice.text="¥ ${order.freight_price}"
                    sp_finalprice.text="¥ ${order.pay_price}"
                    sp_sfprice.text="¥ ${order.pay_price}"
                }
                if (ljbeans.data.course!=null){
                    courseList.clear()
                    // The course fields are copied into an OrderCourseBeans so that
                    // JinBiOrderAdapter can show the course in the same row layout as other
                    // orders.
                    val beans= OrderCourseBeans()
                    val course = ljbeans.data.course
                    beans.face_img=course.face_img
                    beans.title=course.title
                    beans.price_market=course.price_market
                    beans.price=course.price
                    beans.amounts=course.amounts
                    beans.gold_conversion_number=course.gold_conversion_number
                    courseList.add(beans)
                }

            }
        }
        // An adapter and layout manager are attached only when there is a course, so an empty list
        // leaves the RecyclerView unset.
        if (courseList.size>0){
            val listAdapter = JinBiOrderAdapter(this, courseList, R.layout.order_course_item_layout)
            order_shoplist.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            order_shoplist.adapter = listAdapter
        }
    }

    override fun initListener() {
        // The add-address and change-address views open the same picker with request code 18. The
        // chosen address comes back through onActivityResult.
        addaddress_text.setOnClickListener {
            val intent = Intent(this@JinbiOrderInfoActivity, AddressActivity::class.java)
            intent.putExtra("type", "CommodityOrderInfoActivity")
            startActivityForResult(intent,18)
        }

        xiugai_layout.setOnClickListener {
            val intent = Intent(this@JinbiOrderInfoActivity, AddressActivity::class.java)
            intent.putExtra("type", "CommodityOrderInfoActivity")
            startActivityForResult(intent,18)
        }

        back_layout.setOnClickListener {
            finish()
        }

        duihuan_btn.setOnClickListener {
            //兑换下单
            if (orderId==""){
                showToast("数据异常,请重新下单")
                return@setOnClickListener
            }
            if (addressId==""){
                showToast("请选择收货地址")
                return@setOnClickListener
            }
            var liuyanStr = liuyan_edittext.text.toString()
            // An empty remark is replaced by a single space, so the remark parameter is never an
            // empty string.
            if (liuyanStr==""){
                liuyanStr=" "
            }
            val map = hashMapOf<String, String>()
            // userid must be set at this point, because the !! operator throws if it is null.
            map["member_id"] = userid!!
            map["member_address"] = addressId
            map["order"] = orderId
            map["remark"] = liuyanStr
            map["is_gold_conversion"] = "1" //是否金币兑换购
            val url = (RequestApi.HOOT6005) + "/ApiConsole/order/productPurchase"
            UrlModel.getInstance(this).HttpPost(url, map, 1, object : UrlModelImp {
                override fun showSuccess(result: String, type: Int) {
                    // The callback switches to the UI thread before it touches any views or the
                    // loading state.
                    runOnUiThread {
                        hideLoading()
                        Log.i("info", "productPurchase=$result")
                        try {
                            val beans = JSON.parseObject(result, JinbiProductPuechaseBeans::class.java)
                            if (beans != null) {
                                // A code of 200 shows the server's info message. The app opens the
                                // success screen only when the nested data.data object is also
                                // present; otherwise the user stays on this screen.
                                if (beans.code == 200) {
                                    showToast("${beans.info}")
                                    if (beans.data!=null){
                                        val data = beans.data
                                        if (data.data!=null){
                                            val intent = Intent()
                                            intent.setClass(this@JinbiOrderInfoActivity, JinBiSuccessActivity::class.java)
                                            // The exchanged gold amount goes to
                                            // JinBiSuccessActivity. finish then takes this screen
                                            // off the back stack.
                                            intent.putExtra("gold",beans.data.data.gold_conversion_number)
                                            startActivity(intent)
                                            finish()
                                        }
                                    }
                                } else {
                                    showToast("${beans.info}")
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // A failed request only hides the loading indicator. No message is shown, and the
                // button can be tapped again.
                override fun showError(msg: String) {
                    hideLoading()
                }
            })
        }
        details_gm_layout.setOnClickListener {
        }

    }

    // This method loads the member's default address so that the order can be submitted without
    // opening the picker.
    override fun initData() {
        val map = hashMapOf<String, String>()
        map["member_id"] = userid!!
        val url = (RequestApi.HOOT6005) + "/ApiConsole/memberAddress/getDefaultUserAddress"
        UrlModel.getInstance(this).HttpPost(url, map, 1, object : UrlModelImp {
            override fun showSuccess(result: String, type: Int) {
                runOnUiThread {
                    hideLoading()
                    Log.i("info", "result$result")
                    try {
                        val beans = JSON.parseObject(result, DefaultUserAddressBeans::class.java)
                        if (beans != null) {
                            // A code of 200 with data shows the filled address card. Any other
                            // code shows the empty "add address" card. A code of 200 without data
                            // leaves both cards as they were.
                            if (beans.code == 200) {
                                if (beans.data!=null){
                                    address_layout1.visibility=View.VISIBLE
                                    address_layout2.visibility=View.GONE
                                    // The id is turned into a string through a template, so
                                    // addressId is never left unset once an address loads.
                                    addressId="${beans.data.id}"
                                    order_t1.text="${beans.data.consignee}"
                                    order_phone.text="${beans.data.phone}"
                                    // The address line joins the province, city, county and
                                    // detailed address with single spaces, for example "A B C D".
                                    order_address.text="${beans.data.province_name} ${beans.data.city_name} ${beans.data.county_name} ${beans.data.detailed_address}"
                                    // The order_t2 marker appears only when is_default equals "1".
                                    if (beans.data.is_default=="1"){
                                        order_t2.visibility=View.VISIBLE
                                    }else{
                                        order_t2.visibility=View.GONE
                                    }
                                }
                            }else{
                                address_layout1.visibility=View.GONE
                                address_layout2.visibility=View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            override fun showError(msg: String) {
                hideLoading()
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branch is chosen by resultCode 18. requestCode is not compared, and results with
        // any other code leave the current address unchanged.
        if (resultCode==18){
            if (data!=null){
                // The picker returns the chosen address as a serialized ListBean under the "beans"
                // key.
                val bean = data.getSerializableExtra("beans") as GetAddressListBeans.DataBean.ListBean
                if (bean!=null){
                    address_layout1.visibility=View.VISIBLE
                    address_layout2.visibility=View.GONE
                    addressId="${bean.id}"
                    order_t1.text="${bean.consignee}"
                    order_phone.text="${bean.phone}"
                    order_address.text="${bean.province_name} ${bean.city_name} ${bean.county_name} ${bean.detailed_address}"
                    if (bean.is_default=="1"){
                        order_t2.visibility=View.VISIBLE
                    }else{
                        order_t2.visibility=View.GONE
                    }
                }else{
                    // When no address comes back, addressId is cleared and the empty card is
                    // shown, so the user has to pick an address again before submitting.
                    addressId=""
                    address_layout1.visibility=View.GONE
                    address_layout2.visibility=View.VISIBLE
                }
            }
        }
    }



}
