/*
 * Runs a checkout page for an order passed in through the intent, either a single direct purchase
 * or a cart order, then pays for it through Alipay. initView fills the prices and course list from
 * the intent extra, and initData asks the presenter for the default address; both server answers
 * come back through setData, told apart by type. orderId and addressId are the shared state: the
 * buy button only submits when both are non-empty, and the user can replace the address through
 * AddressActivity. A successful purchase starts a chain: zhifubao fetches a signed order string,
 * orderPay runs PayTask on a worker thread, and the handler reports the outcome on the main
 * thread.
 */
package com.calmemex.wxsproject.activity.shopfragment.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.contract.CommodityOrderInfoContract
import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity
import com.calmemex.wxsproject.activity.shopfragment.adapter.CourseAdapter
import com.calmemex.wxsproject.activity.shopfragment.model.CommodityGwcBeans
import com.calmemex.wxsproject.activity.shopfragment.model.CommodityLjgmBeans
import com.calmemex.wxsproject.activity.shopfragment.model.DefaultUserAddressBeans
import com.calmemex.wxsproject.activity.shopfragment.model.OrderCourseBeans
import com.calmemex.wxsproject.activity.shopfragment.model.PayInfo
import com.calmemex.wxsproject.activity.shopfragment.model.ProductPurchaseInfoBeans
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.fragment.homefragment.presenter.OrderInfoPresenter
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.pay.AuthResult
import com.calmemex.wxsproject.utils.StatusBarUtil

import java.util.HashMap

class CommodityOrderInfoActivity : BaseActivity(),CommodityOrderInfoContract.View {
    /**
     * Created on first use with this activity as its view, so the presenter's answers return
     * through setData.
     */
    private val mPresenter by lazy { OrderInfoPresenter(this) }
    override fun getContentView(): Int {
        return R.layout.activity_commodity_order_info
    }

    override fun initView() {
        StatusBarUtil.darkMode(this,R.color.white,0F)
        StatusBarUtil.setPaddingSmart(this,findViewById<Toolbar>(R.id.toolbar))
        // fromType chooses which extra key and bean class are read; any value other than the two
        // below leaves the prices blank, courseList empty and orderId as "".
        fromType = intent.getStringExtra("fromType");
        if(fromType.equals("lijigoumai")){
            val beans = intent.getSerializableExtra("ljbeans") as CommodityLjgmBeans
            if(beans != null){
                if(beans.data != null){
                    if(beans.data.order != null){
                        // orderId is only set when the order block is present; otherwise it stays
                        // "" and the buy button refuses with a toast.
                        orderId = beans.data.order.order.toString()
                        // Prices are shown exactly as received behind a "¥ " prefix, so a
                        // pay_price of 12.5 shows as "¥ 12.5"; both the final and the paid fields
                        // show pay_price.
                        findViewById<TextView>(R.id.sp_allprice).setText("¥ "+beans.data.order.order_price)
                        findViewById<TextView>(R.id.sp_yunfeiprice).setText("¥ "+beans.data.order.freight_price)
                        findViewById<TextView>(R.id.sp_finalprice).setText("¥ "+beans.data.order.pay_price)
                        findViewById<TextView>(R.id.sp_sfprice).setText("¥ "+beans.data.order.pay_price)
                    }
                    if(beans.data.course != null){
                        // A direct purchase carries exactly one course, copied into an
                        // OrderCourseBeans so that the adapter gets the same item type on both
                        // paths.
                        courseList.clear()
                        val orderCourseBeans = OrderCourseBeans()
                        orderCourseBeans.face_img = beans.data.course.face_img
                        orderCourseBeans.title = beans.data.course.title
                        orderCourseBeans.price_market = beans.data.course.price_market
                        orderCourseBeans.price = beans.data.course.price
                        orderCourseBeans.amounts = beans.data.course.amounts
                        courseList.add(orderCourseBeans)
                    }
                }
            }
        }else if(fromType.equals("gouwuche")){
            val beans = intent.getSerializableExtra("gwcbeans") as CommodityGwcBeans
            if(beans != null){
                if(beans.data != null){
                    if(beans.data.order != null){
                        orderId = beans.data.order.order.toString()
                        findViewById<TextView>(R.id.sp_allprice).setText("¥ "+beans.data.order.order_price)
                        findViewById<TextView>(R.id.sp_yunfeiprice).setText("¥ "+beans.data.order.freight_price)
                        findViewById<TextView>(R.id.sp_finalprice).setText("¥ "+beans.data.order.pay_price)
                        findViewById<TextView>(R.id.sp_sfprice).setText("¥ "+beans.data.order.pay_price)
                    }
                    if(beans.data.course != null){
                        // An empty cart list leaves courseList as it was, so no list is shown.
                        if(beans.data.course.size > 0){
                            courseList.clear()
                            for(course in beans.data.course){
                                val orderCourseBeans = OrderCourseBeans()
                                orderCourseBeans.face_img = course.face_img
                                orderCourseBeans.title = course.title
                                orderCourseBeans.price_market = course.price_market
                                orderCourseBeans.price = course.price
                                orderCourseBeans.amounts = course.amounts
                                courseList.add(orderCourseBeans)
                            }
                        }
                    }
                }
            }
        }
        // The adapter is only attached when there is at least one course; with none, the
        // RecyclerView is left without an adapter and shows nothing.
        if(courseList.size>0){
            val adapter = CourseAdapter(this,courseList,R.layout.order_course_item_layout)
            findViewById<RecyclerView>(R.id.order_shoplist).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
            findViewById<RecyclerView>(R.id.order_shoplist).adapter = adapter
        }
    }

    override fun initListener() {
        // Both address entry points open the same picker with the same extra and request code; the
        // chosen address arrives in onActivityResult.
        findViewById<TextView>(R.id.addaddress_text).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@CommodityOrderInfoActivity,AddressActivity::class.java)
                intent.putExtra("type","CommodityOrderInfoActivity")
                startActivityForResult(intent,18)
            }
        })

        findViewById<LinearLayout>(R.id.xiugai_layout).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@CommodityOrderInfoActivity,AddressActivity::class.java)
                intent.putExtra("type","CommodityOrderInfoActivity")
                startActivityForResult(intent,18)
            }
        })

        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<RelativeLayout>(R.id.details_gm_layout).setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                // The order is checked before the address, so a missing order is reported even
                // when no address is chosen either.
                if(orderId.equals("")){
                    showToast("数据异常,请重新下单")
                    return
                }
                if(addressId.equals("")){
                    showToast("请选择收货地址")
                    return
                }
                var liuyanstr = findViewById<EditText>(R.id.liuyan_edittext).text.toString()
                // An empty message is sent as a single space, so the presenter always receives a
                // non-empty string.
                if(liuyanstr.equals("")){
                    liuyanstr = " "
                }
                // On reply, the presenter calls setData with TYPEproductPurchase, which starts the
                // payment.
                mPresenter.productPurchase(getUserid(),addressId,orderId,liuyanstr)
            }
        })
    }

    override fun initData() {
        // The default address is requested once at setup; a later choice in the picker overwrites
        // addressId.
        mPresenter.getDefaultUserAddress(getUserid())
    }
    override fun setData(msg: String, type: Int) {
        if(type == CommodityOrderInfoContract.TYPEGETDEFAULE){
            // Parse errors are only printed, leaving whichever address layout the page already
            // shows.
            try{
                val beans = JSON.parseObject(msg,DefaultUserAddressBeans::class.java)
                if(beans != null){
                    // Code 200 with null data changes nothing; any other code shows the
                    // add-address layout but leaves addressId unchanged.
                    if(beans.code == 200){
                        if(beans.data != null){
                            findViewById<RelativeLayout>(R.id.address_layout1).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.address_layout2).visibility = View.GONE
                            addressId = beans.data.id.toString()
                            findViewById<TextView>(R.id.order_t1).setText("${beans.data.consignee}")
                            findViewById<TextView>(R.id.order_phone).setText("${beans.data.phone}")
                            findViewById<TextView>(R.id.order_address).setText("${beans.data.province_name} ${beans.data.city_name} ${beans.data.county_name} ${beans.data.detailed_address}")
                            // is_default equal to "1" shows the order_t2 tag; any other value
                            // hides it.
                            if(beans.data.is_default.equals("1")){
                                findViewById<TextView>(R.id.order_t2).visibility = View.VISIBLE
                            }else{
                                findViewById<TextView>(R.id.order_t2).visibility = View.GONE
                            }
                        }
                    }else{
                        findViewById<RelativeLayout>(R.id.address_layout1).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.address_layout2).visibility = View.VISIBLE
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }else if(type == CommodityOrderInfoContract.TYPEproductPurchase){
            val beans = JSON.parseObject(msg,ProductPurchaseInfoBeans::class.java)
            if(beans != null){
                // On code 200, the order code from the nested data starts the Alipay request;
                // otherwise the server's info text is shown.
                if(beans.code == 200){
                    zhifubao(getUserid(),beans.data.data.order_code)
                }else{
                    showToast(beans.info)
                }
            }
        }else if(type == CommodityOrderInfoContract.TYPPay){
            // The pay answer is only logged.
            Log.i("info",msg)
        }
    }

    /**
     * Set from the intent in initView and only read there.
     */
    var fromType = ""
    /**
     * Filled in initView and handed to CourseAdapter; it is not changed later.
     */
    var courseList = ArrayList<OrderCourseBeans>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not the request code, so any result returned with code
        // 18 is read as a chosen address from the "beans" extra.
        if(resultCode == 18){
            if(data != null){
                val beans = data.getSerializableExtra("beans") as GetAddressListBeans.DataBean.ListBean
                if(beans != null){
                    findViewById<RelativeLayout>(R.id.address_layout1).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.address_layout2).visibility = View.GONE
                    addressId = beans.id.toString()
                    findViewById<TextView>(R.id.order_t1).setText("${beans.consignee}")
                    findViewById<TextView>(R.id.order_phone).setText("${beans.phone}")
                    findViewById<TextView>(R.id.order_address).setText("${beans.province_name} ${beans.city_name} ${beans.county_name} ${beans.detailed_address}")
                    if(beans.is_default.equals("1")){
                        findViewById<TextView>(R.id.order_t2).visibility = View.VISIBLE
                    }else{
                        findViewById<TextView>(R.id.order_t2).visibility = View.GONE
                    }
                }else{
                    // Clears the address so that the buy button asks for one again.
                    addressId = ""
                    findViewById<RelativeLayout>(R.id.address_layout1).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.address_layout2).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Both start empty; the buy button treats "" as "not yet known".
     */
    var orderId = ""
    var addressId = ""

    /**
     * 调用支付宝
     */
    private fun zhifubao(member_id:String,out_trade_no:String) {
        // The request carries the member id and the order code from the purchase answer, posted
        // with type 1.
        val  map = HashMap<String,String>()
        map["member_id"] = member_id
        map["out_trade_no"] = out_trade_no
        // The loading indicator shown here is hidden in whichever callback runs.
        showLoading()
        // The callbacks may run off the main thread, hence runOnUiThread. showError hides the
        // loading indicator and tells the user the request failed.
        UrlModel.getInstance(this).HttpPost(RequestApi.getHOOT6005()+"/ApiConsole/alipay/AliPayApp",map,1,object :
            UrlModelImp {
            override fun showSuccess(result: String?, type: Int) {
                runOnUiThread {
                    Log.i("info","----------------------------"+result)
                    hideLoading()
                    val beans = try { JSON.parseObject(result,PayInfo::class.java) } catch (e: Exception) { null }
                    // An unreadable answer, or one without the order string (the server refused the
                    // order), is a failed payment.
                    if (beans?.data?.order_string == null) {
                        showToast("支付失败")
                        return@runOnUiThread
                    }
                    // orderPay only runs with a non-null order string, so PayTask never receives
                    // null.
                    orderPay(beans.data.order_string)
                }
            }

            override fun showError(msg: String?) {
                runOnUiThread {
                    hideLoading()
                    showToast("网络异常")
                }
            }
        })

    }

    /**
     * 支付
     */
    private fun orderPay(strPay:String ) {

        Log.i("info","----------------------------"+strPay)
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and passes its
        // result to the main thread through the handler.
        val payRunnable = Runnable {
            val alipay = PayTask(this@CommodityOrderInfoActivity) //得到PayTask对象，核心处理类
            // The second argument asks the SDK to show its loading UI while it works.
            val result = alipay.payV2(strPay, true)
            Log.i("msp", result.toString())

            val reg = ",".toRegex()//分割符
            //分割，获得result数组
            val res = result.toString().split(reg).dropLastWhile { it.isEmpty() }.toTypedArray()
            try {
                // Keeps everything from index 14 to the end of the first piece, so a 20-character
                // piece yields its last 6 characters; a piece shorter than 14 characters throws,
                // and the error is only printed, so the user sees no result message.
                val temp = res[0].substring(14, res[0].length)//交易状态
                Log.i("msp", "$temp")
                val msg = Message()
                msg.what = 1
                msg.obj = temp
                // what = 1 routes the status to the payment branch of the handler.
                daaaaa.sendMessage(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Built with the no-argument constructor during activity construction, so it uses the main
     * thread's looper and its toasts and finish run on the UI thread.
     */
    private val daaaaa: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when(msg.what){

                1 ->{
                    // Only the exact status "9000" counts as success and closes the page; any
                    // other status, including an empty one, shows the failure toast and keeps the
                    // page open.
                    if(TextUtils.equals(msg.obj.toString(), "9000")){
                        Toast.makeText(this@CommodityOrderInfoActivity, "支付成功" , Toast.LENGTH_SHORT).show()
                        finish()
                    }else {
                        Toast.makeText(this@CommodityOrderInfoActivity, "支付失败" , Toast.LENGTH_SHORT).show()
                    }
                }

                2 -> {
                    // This branch expects msg.obj to be a Map; it needs both the status "9000" and
                    // the result code "200", and shows the authCode in either toast.
                    val payResult = AuthResult((msg.obj as Map<String, String>), true)
                    // 支付宝返回此次授权结果
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            payResult.resultCode,
                            "200"
                        )
                    ) {
                        Toast.makeText(
                            this@CommodityOrderInfoActivity,
                            "授权成功\n" + String.format("authCode:%s", payResult.authCode),
                            Toast.LENGTH_SHORT
                        ).show()

                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(
                            this@CommodityOrderInfoActivity,
                            "授权失败" + String.format("authCode:%s", payResult.authCode),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
        }
    }
}
