/*
 * Fills one course row inside an order-list card: a Glide image, the title, the quantity after "x
 * ", and the price as plain text. A tap on the row opens OrderDetailsActivity. The order code it
 * passes comes in with the constructor, not from the course, so every row in a card opens the same
 * parent order.
 */
package com.calmemex.wxsproject.activity.myorderlist.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myorderlist.model.OrderListBeans
import com.calmemex.wxsproject.activity.myorderlist.view.OrderDetailsActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.util.ArrayList

class OrderListZiOrderShopAdapter(mContext: Context, dataList: ArrayList<OrderListBeans.DataBean.ListBean.OrderCourseBean>, layoutId: Int,code: String) : CommonAdapter<OrderListBeans.DataBean.ListBean.OrderCourseBean>(mContext, dataList, layoutId)
{
    /**
     * This is the parent order's code, shared by every row this adapter binds; it goes into the
     * detail intent as "order_code".
     */
    val code = code

    override fun bindData(holder: ViewHolder, data: OrderListBeans.DataBean.ListBean.OrderCourseBean, position: Int) {

        var iamge = holder.getView(R.id.item_iamge) as ImageView
        var title = holder.getView(R.id.item_title) as TextView
        var number = holder.getView(R.id.item_number) as TextView
        var price = holder.getView(R.id.item_price) as TextView

        var root_layout = holder.getView(R.id.root_layout) as RelativeLayout

        Glide.with(mContext).load(data.face_img).into(iamge)
        title.text = data.course_title.toString()
        number.text = "x "+data.purchase_number
        // course_price is shown as toString() with no "¥ " prefix, unlike the order-details row; a
        // price of 19.9 shows "19.9".
        price.text = data.course_price.toString()

        // The listener is replaced on each bind and always opens the order held in code, not
        // anything tied to this course.
        root_layout.setOnClickListener {
            var intent =  Intent(mContext, OrderDetailsActivity::class.java)
            intent.putExtra("order_code",code)
            mContext.startActivity(intent)
        }
    }
}
