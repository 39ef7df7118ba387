/*
 * Binds each OrderCourseBeans of an order into one list row: title, market price, price and amount
 * become text, and the image is fetched with Glide. CommonAdapter supplies the holder and calls
 * bindData for each position, so this class only maps fields onto views.
 */
package com.calmemex.wxsproject.activity.shopfragment.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shopfragment.model.OrderCourseBeans
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.util.ArrayList

/**
 * 订单商品列表
 */
class CourseAdapter(mContext: Context, dataList: ArrayList<OrderCourseBeans>, layoutId: Int)
    : CommonAdapter<OrderCourseBeans>(mContext, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: OrderCourseBeans, position: Int) {
        val imageView = holder.getView<ImageView>(R.id.item_image)
        val title = holder.getView<TextView>(R.id.item_title)
        val guige = holder.getView<TextView>(R.id.item_guige)
        val price = holder.getView<TextView>(R.id.item_price)
        val num = holder.getView<TextView>(R.id.item_num)

        title.text = data.title.toString()
        guige.text = "商品市场价格 ¥ ${data.price_market}"
        price.text = "¥ ${data.price}"
        num.text = "x ${data.amounts}"
        // A face_img containing "http" anywhere is loaded as given. Anything else is treated as a
        // relative path and appended to the fixed server base, so "img/a.png" becomes that base
        // followed by "img/a.png".
        val url = if (data.face_img.contains("http")) data.face_img else "http://203.0.113.10:80/" + data.face_img
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions().crossFade()).into(imageView)
    }
}
