/*
 * Shows one order's details and lets the user pay for, cancel, confirm receipt of or delete it.
 * initData asks the presenter for the order named by the intent's order_code, and every server
 * answer comes back through setData, which tells the kinds apart by the type constants of
 * OrderDetailsContract. A successful detail load stores the parsed order in beans, fills the views
 * and, through setState, sets the labels and visibility of the two action buttons for the order's
 * my_order_status; the click handlers branch on that same status. Cancel, confirm and delete each
 * ask for confirmation first; cancel and confirm reload the details on success, while delete posts
 * an update on EventBus and closes the screen. Payment fetches an order string from the server,
 * runs the Alipay SDK on a worker thread and hands the result back to the main thread through the
 * daaaaa handler.
 */
package com.calmemex.wxsproject.activity.myorderlist.view

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myorderlist.adapter.OrderDetailsZiOrderShopAdapter
import com.calmemex.wxsproject.activity.myorderlist.contract.OrderDetailsContract
import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans
import com.calmemex.wxsproject.activity.myorderlist.model.OrderDetailsBeans
import com.calmemex.wxsproject.activity.myorderlist.presenter.OrderDetailsPresenter
import com.calmemex.wxsproject.activity.shopfragment.model.PayInfo
import com.calmemex.wxsproject.base.BaseActivity
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.base.eventbusbeans.MessageBeans
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.pay.AuthResult
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import com.calmemex.wxsproject.utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class OrderDetailsActivity : BaseActivity(), OrderDetailsContract.View {
    /**
     * Last parsed detail response, null until the first load parses; both action-button handlers
     * only show an error toast while it is null.
     */
    var beans: OrderDetailsBeans? = null
    /**
     * Built on first access, so the presenter gets this activity as its view only when initData or
     * a dialog action first needs it.
     */
    private val mPresenter: OrderDetailsPresenter by lazy { OrderDetailsPresenter(this) }
    /**
     * Order code of the order shown; set from the intent in initView and sent with the detail
     * request and the Alipay request.
     */
    var order_code: String = "";
    /**
     * Copy of the status from the last successful detail load, written by setState; it stays -1
     * until then.
     */
    var dataMyOrderStatus = -1

    @SuppressLint("HandlerLeak")
    private val daaaaa: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // msg.obj carries the text cut out by orderPay; only the exact string 9000
                    // shows the success toast and closes the screen, and any other value keeps it
                    // open with a failure toast.
                    if (TextUtils.equals(msg.obj.toString(), "9000")) {
                        Toast.makeText(this@OrderDetailsActivity, "支付成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        Toast.makeText(this@OrderDetailsActivity, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
                2 -> {
                    val result = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = result.resultStatus
                    if (TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(result.resultCode, "200")
                    ) {
                        Toast.makeText(this@OrderDetailsActivity, "授权成功\n" + String.format("authCode:%s", result.authCode), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@OrderDetailsActivity, "授权失败" + String.format("authCode:%s", result.authCode), Toast.LENGTH_SHORT).show()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_order_details
    }

    override fun initView() {
        StatusBarUtil.darkMode(this@OrderDetailsActivity, R.color.white, 0f)
        StatusBarUtil.setPaddingSmart(this@OrderDetailsActivity, findViewById<Toolbar>(R.id.toolbar))
        // The !! makes the extra mandatory: starting this screen without an order_code string
        // throws here before any request is sent.
        order_code = intent.getStringExtra("order_code")!!
    }

    override fun initListener() {
        //返回按钮
        findViewById<RelativeLayout>(R.id.back_layout).setOnClickListener {
            finish()
        }
        //复制订单编号
        findViewById<Button>(R.id.fuzhi_text1).setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the whole displayed text, which includes the label and colon prefix set in
            // setData, not only the code.
            clipboard.text = findViewById<TextView>(R.id.order_details_ordercode).getText().toString()
            showToast("文本已复制")
        }
        //复制支付编号
        findViewById<Button>(R.id.fuzhi_text2).setOnClickListener {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // As above, the payment line's label prefix is copied together with the code.
            clipboard.text = findViewById<TextView>(R.id.order_details_order_paycode).getText().toString()
            showToast("文本已复制")
        }
        //待付款支付，待收货确认收货
        findViewById<Button>(R.id.item_btn1).setOnClickListener {
            // Status 2 (shown as awaiting payment) starts an Alipay payment and 4 (awaiting
            // receipt) asks to confirm receipt; any other status, or no loaded order yet, only
            // shows an error toast.
            if (beans != null) {
                if (beans!!.data.my_order_status == 2) {
                    zhifubao(getUserid(), order_code)
                } else if (beans!!.data.my_order_status == 4) {
                    MyOrderConfirmCallBack(beans!!)
                } else {
                    showToast("订单异常")
                }
            } else {
                showToast("订单异常")
            }
        }
        //待付款取消，交易完成删除，已取消删除；待发货、待收货不处理
        findViewById<Button>(R.id.item_btn2).setOnClickListener {
            // Status 2 cancels, 5 and 6 (completed, cancelled) delete, 3 and 4 take no action, and
            // any other status or an unloaded order shows an error toast.
            if (beans != null) {
                if (beans!!.data.my_order_status == 2) {
                    MyOrderCancelCallBack(beans!!)
                } else if (beans!!.data.my_order_status == 3) {

                } else if (beans!!.data.my_order_status == 4) {

                } else if (beans!!.data.my_order_status == 5) {
                    MyOrderDeleteCallBack(beans!!)
                } else if (beans!!.data.my_order_status == 6) {
                    MyOrderDeleteCallBack(beans!!)
                } else {
                    showToast("订单异常")
                }
            } else {
                showToast("订单异常")
            }
        }

    }

    override fun initData() {
        // Runs at start-up and again after a successful cancel or confirm, so the screen is
        // rebuilt from a fresh response each time.
        mPresenter.getMyOrderInfo(getUserid(), order_code)
    }

    override fun setData(msg: String, type: Int) {
        try {
            if (type == OrderDetailsContract.typeGetMyOrderInfo) {
                // The parsed object is stored even when code is not 200, so beans can hold a
                // failed response; only code 200 with non-null data fills the views.
                beans = JSON.parseObject(msg, OrderDetailsBeans::class.java)
                if (beans != null) {
                    if (beans!!.code == 200) {
                        if (beans!!.data != null) {
                            setState(beans!!)
                            // The time fields have their own try so a bad create_time only leaves
                            // the two time views unset while the rest of the order is still shown.
                            try {
                                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                // create_time is read as seconds and scaled to milliseconds for
                                // Date: a value of 60 becomes 60000 ms.
                                val time = beans!!.data.create_time.toLong()
                                val d = Date(time * 1000)
                                val sd = sdf.format(d)
                                findViewById<TextView>(R.id.order_details_time).text = sd
                                findViewById<TextView>(R.id.order_details_order_time).text = sd
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            findViewById<TextView>(R.id.order_details_address_name).text =
                                beans!!.data.freight_consignee+ "  " + beans!!.data.freight_phone + " "
                            findViewById<TextView>(R.id.order_details_address).text =
                                beans!!.data.freight_province_name+ "  " +
                                        beans!!.data.freight_city_name+ "  " +
                                        beans!!.data.freight_country_name+ "  " +
                                        beans!!.data.freight_detailed_address
                            findViewById<TextView>(R.id.order_details_totalprice).text = "¥ " + beans!!.data.pay_amount
                            findViewById<TextView>(R.id.order_details_shopprice).text = "¥ " + beans!!.data.course_price
                            findViewById<TextView>(R.id.order_details_yunfei).text = "¥ " + beans!!.data.freight_price
                            findViewById<TextView>(R.id.order_details_ordercode).text = resources.getString(R.string.orderlist_str22) + "：" + beans!!.data.order_code

                            // pay_type equal to the string 1 is shown as WeChat; every other
                            // value, null included, is shown as Alipay.
                            val payway = if (beans!!.data.pay_type == "1") {
                                "微信"
                            } else {
                                "支付宝"
                            }
                            findViewById<TextView>(R.id.order_details_order_fangshi).text = resources.getString(R.string.orderlist_str23) + "：" + payway
                            findViewById<TextView>(R.id.order_details_order_paycode).text = resources.getString(R.string.orderlist_str24) + "：" + beans!!.data.order_code

                            val orderCourse = beans!!.data.order_course
                            if (orderCourse != null) {
                                // The adapter is set only when there is at least one course, so a
                                // reload with an empty or missing list keeps any rows from an
                                // earlier load.
                                if (orderCourse.size > 0) {
                                    // The cast requires the parsed list to be an ArrayList; any
                                    // other list type throws into the outer catch, which only logs
                                    // it.
                                    val adapter = OrderDetailsZiOrderShopAdapter(this@OrderDetailsActivity, orderCourse as ArrayList<OrderDetailsBeans.DataBean.OrderCourseBean>, R.layout.order_details_zi_item_recycler_layout)
                                    findViewById<RecyclerView>(R.id.details_recyc).layoutManager = LinearLayoutManager(this@OrderDetailsActivity, LinearLayoutManager.VERTICAL, false)
                                    findViewById<RecyclerView>(R.id.details_recyc).adapter = adapter
                                }
                            }
                        }
                    } else {
                        showToast(beans!!.info)
                    }
                }
            } else if (type == OrderDetailsContract.typeSetMyOrderCancellation) {
                // Cancel, confirm and delete answers all parse as CurrencyBeans; a parse that
                // yields null is ignored without a toast.
                val beans = JSON.parseObject(msg, CurrencyBeans::class.java)
                if (beans != null) {
                    if (beans!!.code == 200) {
                        // Reloading lets setState switch the status text and buttons to the
                        // order's new status.
                        initData()
                        showToast(beans.info)
                    } else {
                        showToast(beans.info)
                    }
                }
            } else if (type == OrderDetailsContract.typeSetMyOrderConfirmReceipt) {
                val beans = JSON.parseObject(msg, CurrencyBeans::class.java)
                if (beans != null) {
                    if (beans!!.code == 200) {
                        initData()
                        showToast(beans.info)
                    } else {
                        showToast(beans.info)
                    }
                }
            } else if (type == OrderDetailsContract.typeSetMyOrderDelete) {
                val beans = JSON.parseObject(msg, CurrencyBeans::class.java)
                if (beans != null) {
                    if (beans!!.code == 200) {
                        // Subscribers of the default EventBus get an update message, then the
                        // screen closes because the deleted order can no longer be shown.
                        EventBus.getDefault().post(MessageBeans("updata"))
                        finish()
                        showToast(beans.info)
                    } else {
                        showToast(beans.info)
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or view error in the branches above is only logged, and the screen keeps
            // what it showed before.
            e.printStackTrace()
        }
    }


    /**
     * 设置订单详情状态
     */
    fun setState(beans: OrderDetailsBeans) {
        // Each status from 2 to 6 sets the state text and both buttons; item_btn2 is visible in
        // all five, item_btn1 only for 2 and 4, and any other value leaves the views from the
        // layout or the previous load.
        dataMyOrderStatus = beans.data.my_order_status
        if (beans.data.my_order_status == 2) {
            findViewById<TextView>(R.id.order_details_state).text = "待付款"
            findViewById<Button>(R.id.item_btn1).visibility = View.VISIBLE
            findViewById<Button>(R.id.item_btn2).visibility = View.VISIBLE

            findViewById<Button>(R.id.item_btn1).text = resources.getString(R.string.orderlist_str15)
            findViewById<Button>(R.id.item_btn2).text = resources.getString(R.string.orderlist_str16)

        } else if (beans.data.my_order_status == 3) {
            findViewById<TextView>(R.id.order_details_state).text = "待发货"
            findViewById<Button>(R.id.item_btn1).visibility = View.GONE
            findViewById<Button>(R.id.item_btn2).visibility = View.VISIBLE
            findViewById<Button>(R.id.item_btn2).text = resources.getString(R.string.orderlist_str10)
        } else if (beans.data.my_order_status == 4) {
            findViewById<TextView>(R.id.order_details_state).text = "待收货"
            findViewById<Button>(R.id.item_btn1).visibility = View.VISIBLE
            findViewById<Button>(R.id.item_btn2).visibility = View.VISIBLE
            findViewById<Button>(R.id.item_btn1).text = resources.getString(R.string.orderlist_str9)
            findViewById<Button>(R.id.item_btn2).text = resources.getString(R.string.orderlist_str8)
        } else if (beans.data.my_order_status == 5) {
            findViewById<TextView>(R.id.order_details_state).text = "交易完成"
            findViewById<Button>(R.id.item_btn1).visibility = View.GONE
            findViewById<Button>(R.id.item_btn2).visibility = View.VISIBLE
            findViewById<Button>(R.id.item_btn2).text = resources.getString(R.string.orderlist_str17)
        } else if (beans.data.my_order_status == 6) {
            findViewById<TextView>(R.id.order_details_state).text = "已取消"
            findViewById<Button>(R.id.item_btn1).visibility = View.GONE
            findViewById<Button>(R.id.item_btn2).visibility = View.VISIBLE
            findViewById<Button>(R.id.item_btn2).text = resources.getString(R.string.orderlist_str17)
        }
    }

    /**
     * 取消订单回调
     */
    fun MyOrderCancelCallBack(beans: OrderDetailsBeans) {
        val dialog = ConfirmDialogUtils(this@OrderDetailsActivity, "确定要取消订单么", "不取消", "取消");
        dialog.show()
        // The order is cancelled only from doCancel; doConfirm just closes the dialog. The
        // confirm-receipt and delete dialogs below use the same split.
        dialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                dialog.dismiss()
            }

            override fun doCancel() {
                // The answer returns to setData as typeSetMyOrderCancellation.
                mPresenter.setMyOrderCancellation(getUserid(), beans.data.order_code)
                dialog.dismiss()
            }
        })
    }

    /**
     * 确认收货回调
     */
    fun MyOrderConfirmCallBack(beans: OrderDetailsBeans) {
        val dialog = ConfirmDialogUtils(this@OrderDetailsActivity, "确定收货么", "取消", "收货");
        dialog.show()
        dialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                dialog.dismiss()
            }

            override fun doCancel() {
                // The answer returns to setData as typeSetMyOrderConfirmReceipt, which reloads the
                // order on success.
                mPresenter.setMyOrderConfirmReceipt(getUserid(), beans.data.order_code)
                dialog.dismiss()
            }
        })
    }

    /**
     * 删除订单回调
     */
    fun MyOrderDeleteCallBack(beans: OrderDetailsBeans) {
        val dialog = ConfirmDialogUtils(this@OrderDetailsActivity, "确定要删除订单么", "取消", "删除");
        dialog.show()
        dialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                dialog.dismiss()
            }

            override fun doCancel() {
                // The answer returns to setData as typeSetMyOrderDelete, which closes the screen
                // on success.
                mPresenter.setMyOrderDelete(getUserid(), beans.data.order_code)
                dialog.dismiss()
            }
        })
    }

    /**
     * 支付宝支付
     */
    private fun zhifubao(member_id: String, out_trade_no: String) {
        val hashMap = HashMap<String, String>()
        hashMap["member_id"] = member_id
        hashMap["out_trade_no"] = out_trade_no

        // The loading indicator shown here is hidden by showSuccess on an answer or by showError
        // on a failure.
        showLoading()
        val url = RequestApi.getHOOT6005() + "/ApiConsole/alipay/AliPayApp"
        // Both callbacks post their work with runOnUiThread, so views and toasts are touched only
        // on the main thread.
        UrlModel.getInstance(this@OrderDetailsActivity).HttpPost(url, hashMap, 1, object :
            UrlModelImp {
            override fun showSuccess(data: String?, type: Int) {
                runOnUiThread(Runnable {
                    this@OrderDetailsActivity.showSuccess(data, type)
                })
            }

            // On a request error the loading indicator is hidden and the user is told.
            override fun showError(e: String?) {
                runOnUiThread(Runnable {
                    hideLoading()
                    showToast("网络异常")
                })
            }
        })
    }

    fun showSuccess(result: String?, type: Int) {
        Log.i("info", "----------------------------" + result)
        hideLoading()
        val payInfo = JSON.parseObject(result, PayInfo::class.java)
        // An answer without the order string (the server refused the order) is a failed payment.
        if (payInfo?.data?.order_string == null) {
            showToast("支付失败")
            return
        }
        val data = payInfo!!.data
        val order_string = data.order_string

        orderPay(order_string)
    }

    private fun orderPay(strPay: String) {
        Log.i("info", "----------------------------$strPay")
        val orderInfo = strPay


        // 必须异步调用
        val payRunnable = Runnable {
            val alipay = PayTask(this@OrderDetailsActivity) // 构造PayTask 对象
            // payV2 returns only when the payment flow ends, which is why it runs on the worker
            // thread started below.
            val result = alipay.payV2(orderInfo, true) // 调用支付接口，获取支付结果
            Log.i("msp", result.toString())



            val regular = ","
            // The result's toString is split on commas with trailing empty pieces dropped, and
            // only the first piece is passed on to the handler.
            val splits = result.toString().split(regular.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            try {
                var result1 = splits[0] // 订单支付结果

                // Drops the first 14 characters of that piece and keeps the rest; a piece shorter
                // than 14 characters throws, the catch below logs it, and no message reaches the
                // handler, so the user sees no toast.
                result1 = result1!!.substring(14, result1!!.length)

                Log.i("msp", "" + result1)
                val msg = Message()
                msg.what = 1
                msg.obj = result1
                // Sending through daaaaa moves the result back to the main thread, where case 1
                // compares it with 9000.
                daaaaa.sendMessage(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A new thread is started for every payment attempt.
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
