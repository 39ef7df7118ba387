/*
 * Binds one order row of the list: the title, market price, gold price and quantity go into text
 * views, and the cover image is loaded with Glide using a crossfade.
 */
package com.calmemex.wxsproject.activity.Invitor.adapter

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

class JinBiOrderAdapter(
    mContext: Context,
    dataList: ArrayList<OrderCourseBeans>,
    layoutId: Int
) : CommonAdapter<OrderCourseBeans>(
    mContext,
    dataList,
    layoutId) {
    override fun bindData(holder: ViewHolder, data: OrderCourseBeans, position: Int) {
        val image=holder.getView<ImageView>(R.id.item_image)
        val item_title=holder.getView<TextView>(R.id.item_title)
        val item_guige=holder.getView<TextView>(R.id.item_guige)
        val item_price=holder.getView<TextView>(R.id.item_price)
        val item_number=holder.getView<TextView>(R.id.item_num)

        item_title.setText(data.title.toString())
        item_guige.text="商品市场价格 ¥ "+data.price_market
        // Shows the gold conversion number followed by the 金币 unit, not a money amount.
        item_price.setText(data.gold_conversion_number.toString()+" "+"金币")
        item_number.text="x "+data.amounts
        // Any face_img containing "http" anywhere is used as it is; any other value is treated as
        // a path and appended to the fixed server host, so "img/a.png" is loaded from that host's
        // root.
        val url = if(data.face_img.contains("http")){
            data.face_img
        }else{
            "http://203.0.113.10:80/"+data.face_img
        }
        Glide.with(mContext).load(url)
            .transition(DrawableTransitionOptions().crossFade())
            .into(image)
    }
}
