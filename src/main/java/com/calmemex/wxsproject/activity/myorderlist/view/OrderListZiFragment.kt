/*
 * Shows one status tab of the user's order list, loads it page by page through OrderListPresenter
 * and lets the user cancel, confirm receipt, delete or pay for an order. initView maps the tab
 * argument to a server status and wires pull-to-refresh and scroll paging. Every presenter answer
 * comes back through setData, which builds or extends the list or reloads page 1 after a
 * successful order action. Payment posts the order code to the server, passes the returned order
 * string to the Alipay SDK on a worker thread, and hands the result status to a main-thread
 * Handler for the toast.
 */
package com.calmemex.wxsproject.activity.myorderlist.view

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myorderlist.adapter.OrderListZiAdapter
import com.calmemex.wxsproject.activity.myorderlist.callback.OrderListZiCallBack
import com.calmemex.wxsproject.activity.myorderlist.contract.OrderListContract
import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans
import com.calmemex.wxsproject.activity.myorderlist.model.OrderListBeans
import com.calmemex.wxsproject.activity.myorderlist.presenter.OrderListPresenter
import com.calmemex.wxsproject.activity.shopfragment.model.PayInfo
import com.calmemex.wxsproject.base.BaseFragment
import com.calmemex.wxsproject.base.api.RequestApi
import com.calmemex.wxsproject.base.eventbusbeans.MessageBeans
import com.calmemex.wxsproject.okhttp.UrlModel
import com.calmemex.wxsproject.okhttp.UrlModelImp
import com.calmemex.wxsproject.pay.AuthResult
import com.calmemex.wxsproject.utils.ConfirmDialogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListZiFragment : BaseFragment(), OrderListContract.View, OrderListZiCallBack {

    private var mTitle: String? = null
    /**
     * Created on first use, with this fragment as the view that receives setData and hideLoading.
     */
    private val mPresenter: OrderListPresenter by lazy { OrderListPresenter(this) }

    var orderlistziAdapter: OrderListZiAdapter? = null
    /**
     * The adapter is given this same list object, so addAll plus notifyDataSetChanged updates the
     * rows; assigning a new list here only shows up once a new adapter is built.
     */
    var orderList = ArrayList<OrderListBeans.DataBean.ListBean>()
    private var pageIndex = 1        //分页数
    /**
     * True while a next-page request is in flight, so further scroll events at the bottom do not
     * request more pages; hideLoading clears it.
     */
    private var loadingMore = false
    /**
     * Set once a later page comes back empty; reset only by a reload from page 1.
     */
    private var lastPage = false
    private var pageSize = "20"     //每页个数
    /**
     * Holds the tab argument as given ("0" to "3"); typeString holds the status value actually
     * sent to the server.
     */
    private var fenleiType = ""
    private var isDianzan = true
    var typeString = ""

    override fun getLayoutId(): Int {
        return R.layout.order_list_zifragment_layout
    }

    override fun initView() {
        // Both non-null assertions throw if the fragment was created without an "mTitle" argument.
        mTitle = arguments!!.getString("mTitle")
        Log.i("info", "mTitle=" + mTitle)
        fenleiType = mTitle!!
        // The check keeps a repeated initView from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each tab value maps to itself plus one, for example tab "2" requests status "3"; any
        // other value leaves typeString empty.
        if (fenleiType == "0") {
            typeString = "1"
        } else if (fenleiType == "1") {
            typeString = "2"
        } else if (fenleiType == "2") {
            typeString = "3"
        } else if (fenleiType == "3") {
            typeString = "4"
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipelayout).setColorSchemeResources(
            R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipelayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                // Starts over from page 1. Nulling the adapter makes the next setData replace
                // orderList and attach a new adapter instead of appending.
                override fun onRefresh() {
                    pageIndex = 1
                    lastPage = false
                    // The spinner is stopped at once rather than when the answer arrives, so it
                    // never stays visible during the request.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipelayout).isRefreshing = false
                    orderlistziAdapter = null
                    mPresenter.myOrderList(userid, typeString, pageIndex.toString(), pageSize)
                }
            })
        requireView().findViewById<RecyclerView>(R.id.orderlist_recycview)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(1) is false once the list can move no further down, so
                    // this is where the paging check below runs.
                    if (requireView().findViewById<RecyclerView>(R.id.orderlist_recycview).canScrollVertically(1)) {
                        Log.i("info", "direction 1: true")
                    } else {
                        Log.i("info", "direction 1: false")
                        // The next page is requested only when the list cannot scroll further down
                        // and already holds more than 10 items, no next page is in flight and the
                        // last one was not empty. Short lists therefore never page.
                        if (!loadingMore && !lastPage && orderList.size > 10) {
                            // Set before the request so that scroll events fired while it is
                            // pending do not request the same page again; for example, after page
                            // 1 with 20 rows the bottom edge requests page 2 once.
                            loadingMore = true
                            pageIndex += 1
                            mPresenter.myOrderList(userid, typeString, pageIndex.toString(), pageSize)
                        }
                    }
                    if (requireView().findViewById<RecyclerView>(R.id.orderlist_recycview).canScrollVertically(-1)) {
                        Log.i("info", "direction -1: true")
                    } else {
                        Log.i("info", "direction -1: false")
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
    }

    /**
     * Reloads the tab from page 1 with the same reset as pull-to-refresh; order actions and the
     * "updata" event reuse it to show fresh state.
     */
    override fun lazyLoad() {
        pageIndex = 1
        lastPage = false
        orderlistziAdapter = null
        mPresenter.myOrderList(userid, typeString, pageIndex.toString(), pageSize)
    }

    /**
     * Dispatches on the request type the presenter passes back; each branch parses the JSON into
     * its bean and only acts on code 200.
     */
    override fun setData(msg: String, type: Int) {
        try {
            if (type == OrderListContract.typeMyOrderList) {
                val beans = JSON.parseObject(msg, OrderListBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        if (beans.data != null && beans.data.list != null && beans.data.list.size > 0) {
                            // A null adapter means this is a fresh load, so the page becomes the
                            // whole list and a new adapter and layout manager are attached.
                            if (orderlistziAdapter == null) {
                                orderList = beans.data.list as ArrayList<OrderListBeans.DataBean.ListBean>
                                orderlistziAdapter = OrderListZiAdapter(
                                    activity!!,
                                    orderList,
                                    R.layout.orderlist_zi_item_layout, this
                                )
                                requireView().findViewById<RecyclerView>(R.id.orderlist_recycview).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                requireView().findViewById<RecyclerView>(R.id.orderlist_recycview).adapter = orderlistziAdapter
                            } else {
                                // Later pages are appended to the list the adapter already holds.
                                orderList.addAll(beans.data.list)
                                orderlistziAdapter!!.notifyDataSetChanged()
                            }

                        } else {
                            // An empty page 1 shows an empty list. An empty later page leaves the
                            // existing rows untouched and ends paging until a reload.
                            if (pageIndex == 1) {
                                if (orderlistziAdapter == null) {
                                    orderList.clear()
                                    orderlistziAdapter = OrderListZiAdapter(
                                        activity!!,
                                        orderList,
                                        R.layout.orderlist_zi_item_layout, this
                                    )
                                    requireView().findViewById<RecyclerView>(R.id.orderlist_recycview).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                    requireView().findViewById<RecyclerView>(R.id.orderlist_recycview).adapter = orderlistziAdapter
                                } else {
                                    orderList.clear()
                                    orderlistziAdapter!!.notifyDataSetChanged()
                                }
                            } else {
                                lastPage = true
                            }
                        }
                    } else {
                        // For any code other than 200 the server's info text is shown and the list
                        // is left as it was.
                        showToast(beans.info)
                    }
                }
            } else if (type == OrderListContract.typeSetMyOrderCancellation) {
                val beans = JSON.parseObject(msg, CurrencyBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        // A cancelled order changes status, so the tab is reloaded from page 1
                        // before the server's message is shown.
                        lazyLoad()
                        showToast(beans.info)
                    } else {
                        showToast(beans.info)
                    }
                }
            } else if (type == OrderListContract.typeSetMyOrderConfirmReceipt) {
                val beans = JSON.parseObject(msg, CurrencyBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        lazyLoad()
                        showToast(beans.info)
                    } else {
                        showToast(beans.info)
                    }
                }
            } else if (type == OrderListContract.typeGetMyOrderInfo) {


            } else if (type == OrderListContract.typeSetMyOrderDelete) {
                val beans = JSON.parseObject(msg, CurrencyBeans::class.java)
                if (beans != null) {
                    if (beans.code == 200) {
                        lazyLoad()
                        showToast(beans.info)
                    } else {
                        showToast(beans.info)
                    }
                }
            }
        } catch (e: Exception) {
            // Parse or cast failures in any branch are only printed; the screen keeps its previous
            // state.
            e.printStackTrace()
        }

    }

    /**
     * The cancellation request is sent from doCancel; doConfirm only closes the dialog. The same
     * pattern holds for receipt and delete below.
     */
    override fun MyOrderCancelCallBack(beans: OrderListBeans.DataBean.ListBean?) {

        val confirmDialog =
            ConfirmDialogUtils(activity, "确定要取消订单么", "不取消", "取消")
        confirmDialog.show()
        confirmDialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                confirmDialog.dismiss()

            }

            override fun doCancel() {
                // Throws if the adapter passed a null row.
                mPresenter.setMyOrderCancellation(userid, beans!!.order_code)
                confirmDialog.dismiss()
            }

        })
    }

    override fun MyOrderConfirmCallBack(beans: OrderListBeans.DataBean.ListBean?) {

        val confirmDialog =
            ConfirmDialogUtils(activity, "确定收货么", "取消", "收货")
        confirmDialog.show()
        confirmDialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                confirmDialog.dismiss()

            }

            override fun doCancel() {
                mPresenter.setMyOrderConfirmReceipt(userid, beans!!.order_code)
                confirmDialog.dismiss()
            }

        })

    }

    override fun MyOrderDeleteCallBack(beans: OrderListBeans.DataBean.ListBean?) {
        val confirmDialog =
            ConfirmDialogUtils(activity, "确定要删除订单么", "取消", "删除")
        confirmDialog.show()
        confirmDialog.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                confirmDialog.dismiss()

            }

            override fun doCancel() {
                mPresenter.setMyOrderDelete(userid, beans!!.order_code)
                confirmDialog.dismiss()
            }

        })
    }

    override fun MyOrderPayCallBack(beans: OrderListBeans.DataBean.ListBean?) {
        // Payment starts at once, with no confirmation dialog, using the current user id and the
        // row's order code.
        zhifubao(userid, beans!!.order_code)
    }

    /**
     * Delivered on the main thread; only the "updata" message reloads the list, others are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitappEvent(messageEvent: MessageBeans) {
        if (messageEvent.message == "updata") {
            lazyLoad()
        }
    }

    /**
     * Every request ends here, answered or failed, so no next page is in flight after it.
     */
    override fun hideLoading() {
        loadingMore = false
        super.hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here, to match the registration in initView, so the bus stops delivering to
        // a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //支付宝支付
    private fun zhifubao(member_id: String, out_trade_no: String) {
        // The server expects the member id and the order code as out_trade_no in the form body.
        val map = HashMap<String, String>()
        map["member_id"] = member_id
        map["out_trade_no"] = out_trade_no
        // The loading indicator is hidden again in showSuccesss or in showError, whichever
        // answers.
        showLoading()
        val url = RequestApi.HOOT6005 + "/ApiConsole/alipay/AliPayApp"
        // The request type 1 is passed through to showSuccess, where it is not used further.
        UrlModel.getInstance(activity).HttpPost(url, map, 1, object : UrlModelImp {
            override fun showSuccess(result: String?, type: Int) {
                showSuccesss(result, type)
            }

            override fun showError(msg: String?) {
                // On failure the loading indicator is hidden and the user is told.
                hideLoading()
                showToast("网络异常")
            }
        })
    }

    /**
     * Turns the server's answer into the signed order string for the SDK, or stops with a failure
     * toast.
     */
    private fun showSuccesss(result: String?, type: Int) {
        Log.i("info", "----------------------------" + result)
        hideLoading()
        // An answer without data.order_string (the server refused the order) is a failed payment.
        val beans = JSON.parseObject(result, PayInfo::class.java)
        // The safe calls also cover a null result or an answer that does not parse into PayInfo.
        if (beans?.data?.order_string == null) {
            showToast("支付失败")
            return
        }
        orderPay(beans.data.order_string)
    }

    /**
     * PayTask.payV2 blocks while the Alipay screen is open, so it runs on a new thread and reports
     * back through the daaaaa Handler.
     */
    private fun orderPay(strPay: String) {
        Log.i("info", "----------------------------" + strPay)
        val orderPayRunnable = Runnable {
            // The activity is read on the worker thread at the time the payment starts.
            val aliPay = PayTask(activity)
            val map
                    = aliPay.payV2(strPay, true)

            Log.i("msp", map.toString())
            // Only the first comma-separated piece of the result map's text form is used below,
            // for example "{resultStatus=9000" giving "9000".
            val strs = map.toString().split(",".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            try {
                // skip the leading "{resultStatus=" of the map's string form
                val result2 = strs[0].substring(
                    14, strs[0].length
                )

                Log.i("msp", "" + result2)

                val msg = Message()
                msg.what = 1
                msg.obj = result2
                // Posting to the Handler moves the result to the looper it was created on, where
                // toasts can be shown.
                daaaaa.sendMessage(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val orderPayThread = Thread(orderPayRunnable)
        // A fresh thread is started for each payment; nothing joins or cancels it.
        orderPayThread.start()
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private val daaaaa: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            // Message 1 carries the payment status string that orderPay extracts from the SDK
            // result.
            when (msg.what) {
                1 -> {
                    // resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(msg.obj.toString(), "9000")) {
                        // 支付成功
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
                2 -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = result.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            result.resultCode,
                            "200"
                        )
                    ) {
                        Toast.makeText(
                            activity,
                            "授权成功\n" + String.format("authCode:%s", result.authCode),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(
                            activity,
                            "授权失败" + String.format(
                                "authCode:%s",
                                result.authCode
                            ),
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
        }
    }

}
