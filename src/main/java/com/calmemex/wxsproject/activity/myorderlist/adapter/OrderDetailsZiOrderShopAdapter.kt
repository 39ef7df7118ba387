/*
 * Fills one course row on the order-details screen from an OrderCourseBean. The cover image is
 * loaded with Glide, and the title, quantity and price are written as text. A tap on the row opens
 * CommodityDetailsActivity for that course, passing its course_sn.
 */
package com.calmemex.wxsproject.activity.myorderlist.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myorderlist.model.OrderDetailsBeans
import com.calmemex.wxsproject.activity.shopfragment.view.CommodityDetailsActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.util.ArrayList

class OrderDetailsZiOrderShopAdapter(mContext: Context, dataList: ArrayList<OrderDetailsBeans.DataBean.OrderCourseBean>, layoutId: Int) : CommonAdapter<OrderDetailsBeans.DataBean.OrderCourseBean>(mContext, dataList, layoutId) {
    override fun bindData(holder: ViewHolder, data: OrderDetailsBeans.DataBean.OrderCourseBean, position: Int) {
        // Each view is looked up by id in the holder and cast to its widget type, so a layout
        // whose ids use other widget types throws ClassCastException here.
        var iamge = holder.getView(R.id.item_iamge) as ImageView
        var title = holder.getView(R.id.item_title) as TextView
        var number = holder.getView(R.id.item_number) as TextView
        var price = holder.getView(R.id.item_price) as TextView

        var item_layout = holder.getView(R.id.item_layout) as RelativeLayout

        // Glide loads face_img into the image view asynchronously, tied to mContext.
        Glide.with(mContext).load(data.face_img).into(iamge)
        title.text = data.course_title.toString()
        // The quantity gets an "x " prefix and the price a "¥ " prefix; for example,
        // purchase_number 2 shows "x 2".
        number.text = "x "+data.purchase_number
        price.text = "¥ "+data.course_price

        // The listener is set again on every bind, replacing the old one, so a reused row always
        // opens the course it now shows.
        item_layout.setOnClickListener {
            var intent = Intent(mContext, CommodityDetailsActivity::class.java)
            // The course_sn goes under the extra key "code_sn", which the opened activity reads to
            // know which course to show.
            intent.putExtra("code_sn", data.course_sn)
            mContext.startActivity(intent)
        }
    }
}
