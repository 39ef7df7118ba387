/*
 * Fills one order card in the order list. my_order_status picks the status label, which of the two
 * buttons show and what they say, and what each button does. The card also shows a course count
 * and the total, and fills a nested vertical list with OrderListZiOrderShopAdapter. Button taps go
 * to OrderListZiCallBack: at status 2 the left button pays and the right cancels; at status 4 the
 * left confirms. At statuses 5 and 6 the right button deletes. Tapping the card opens
 * OrderDetailsActivity with the order's order_code.
 */
package com.calmemex.wxsproject.activity.myorderlist.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myorderlist.callback.OrderListZiCallBack
import com.calmemex.wxsproject.activity.myorderlist.model.OrderListBeans
import com.calmemex.wxsproject.activity.myorderlist.view.OrderDetailsActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.util.ArrayList

class OrderListZiAdapter(mContext: Context, dataList: ArrayList<OrderListBeans.DataBean.ListBean>, layoutId: Int, callback: OrderListZiCallBack) : CommonAdapter<OrderListBeans.DataBean.ListBean>(mContext, dataList, layoutId) {

    /**
     * The callback receives the pay, cancel, confirm and delete actions that the click listeners
     * below choose by status.
     */
    val callback = callback
    override fun bindData(holder: ViewHolder, data: OrderListBeans.DataBean.ListBean, position: Int) {

        var item_state = holder.getView(R.id.item_state) as TextView
        var recycler = holder.getView(R.id.recycler) as RecyclerView
        var item_shopnum = holder.getView(R.id.item_shopnum) as TextView
        var item_tatolprice = holder.getView(R.id.item_tatolprice) as TextView

        var left = holder.getView(R.id.left) as Button
        var right = holder.getView(R.id.right) as Button

        var bottom_layout = holder.getView(R.id.bottom_layout) as RelativeLayout
        var root_layout = holder.getView(R.id.root_layout) as RelativeLayout

        // Each known status sets both buttons' visibility, so a recycled row never keeps buttons
        // from the previous order. Any other status clears the label and hides the whole bottom bar.
        if(data.my_order_status ==2)
        {
            // Status 2 shows both buttons; in the listeners, left pays and right cancels.
            item_state.text = "待付款"
            left.visibility = View.VISIBLE
            right.visibility = View.VISIBLE
            left.text = mContext.resources.getString(R.string.orderlist_str15)
            right.text = mContext.resources.getString(R.string.orderlist_str16)
            bottom_layout.visibility = View.VISIBLE
        }
        else if(data.my_order_status ==3)
        {
            // Status 3 shows only the right button, and the right listener does nothing for this
            // status.
            item_state.text = "待发货"
            left.visibility = View.GONE
            right.visibility = View.VISIBLE
            right.text = mContext.resources.getString(R.string.orderlist_str10)
            bottom_layout.visibility = View.VISIBLE
        }
        else if(data.my_order_status ==4)
        {
            // Status 4 shows both buttons, but only the left one acts (confirm); the right
            // listener's branch for 4 is empty.
            item_state.text = "待收货"
            left.visibility = View.VISIBLE
            right.visibility = View.VISIBLE
            left.text = mContext.resources.getString(R.string.orderlist_str9)
            right.text = mContext.resources.getString(R.string.orderlist_str8)
            bottom_layout.visibility = View.VISIBLE
        }
        else if(data.my_order_status ==5)
        {
            // Statuses 5 and 6 show the same right-button text, and both send that button to
            // delete.
            item_state.text = "交易完成"
            bottom_layout.visibility = View.VISIBLE

            left.visibility = View.GONE
            right.visibility = View.VISIBLE
            right.text = mContext.resources.getString(R.string.orderlist_str17)
        }
        else if(data.my_order_status ==6)
        {
            item_state.text = "已取消"
            bottom_layout.visibility = View.VISIBLE

            left.visibility = View.GONE
            right.visibility = View.VISIBLE
            right.text = mContext.resources.getString(R.string.orderlist_str17)
        }
        else
        {
            // Left and right keep whatever visibility they last had here; hiding bottom_layout
            // keeps them off screen.
            item_state.text = ""
            bottom_layout.visibility = View.GONE
        }
        // The count is built as orderlist_str12, then the number of courses, then orderlist_str13;
        // an order with 3 courses shows str12 + "3" + str13.
        item_shopnum.text = mContext.resources.getString(R.string.orderlist_str12)+data.order_course.size+mContext.resources.getString(R.string.orderlist_str13)
        // The total is orderlist_str11 + ": ¥ " + order_amount; an order_amount of 59.9 gives
        // str11 + ": ¥ 59.9".
        item_tatolprice.text = mContext.resources.getString(R.string.orderlist_str11)+": ¥ "+data.order_amount

        // A new child adapter is built on every bind. It gets order_code so each course row opens
        // this order's details. The cast throws if order_course is not an ArrayList.
        var adapter = OrderListZiOrderShopAdapter(mContext, data.order_course as ArrayList<OrderListBeans.DataBean.ListBean.OrderCourseBean>,R.layout.orderlist_zi_item_recycler_layout,data.order_code)
        // The layout manager is also replaced on each bind, so a reused card starts fresh for its
        // new order.
        recycler.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        recycler.adapter = adapter

        // The listener captures this bind's data. It acts only for status 2 (pay) and status 4
        // (confirm), the statuses where left is shown.
        left.setOnClickListener {
            if(data.my_order_status ==2)
            {
                callback.MyOrderPayCallBack(data)
            }
            else if(data.my_order_status ==4)
            {
                callback.MyOrderConfirmCallBack(data)
            }
        }
        // The right button cancels at status 2 and deletes at statuses 5 and 6. Statuses 3 and 4
        // reach empty branches, so nothing happens.
        right.setOnClickListener {
            if(data.my_order_status ==2)
            {
                callback.MyOrderCancelCallBack(data)
            }
            else if(data.my_order_status ==3)
            {

            }
            else if(data.my_order_status ==4)
            {

            }
            else if(data.my_order_status ==5)
            {
                callback.MyOrderDeleteCallBack(data)
            }
            else if(data.my_order_status ==6)
            {
                callback.MyOrderDeleteCallBack(data)
            }
        }

        // A tap anywhere on the card opens the order details, keyed by order_code, the same target
        // the inner course rows use.
        root_layout.setOnClickListener {
            var intent =  Intent(mContext, OrderDetailsActivity::class.java)
            intent.putExtra("order_code",data.order_code)
            mContext.startActivity(intent)
        }
    }
}
