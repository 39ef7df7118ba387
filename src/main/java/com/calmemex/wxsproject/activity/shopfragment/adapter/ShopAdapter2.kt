/*
 * Binds shop list items into rows of a second layout, whose root is a RelativeLayout and whose
 * title view is item_title, and sends a tap on a row to the commodity details screen.
 * CommonAdapter drives binding for each position, and each bind replaces the row's click listener,
 * so the captured item always matches the current position.
 */
package com.calmemex.wxsproject.activity.shopfragment.adapter

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shopfragment.model.ShopListBeans
import com.calmemex.wxsproject.activity.shopfragment.view.CommodityDetailsActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.util.ArrayList

class ShopAdapter2(mContext: Context, dataList: ArrayList<ShopListBeans.DataBean.ListBean>, layoutId: Int) :
        CommonAdapter<ShopListBeans.DataBean.ListBean>(mContext, dataList, layoutId) {
    override fun bindData(holder: ViewHolder, data: ShopListBeans.DataBean.ListBean, position: Int) {
        val image = holder.getView<ImageView>(R.id.item_image)
        val title = holder.getView<TextView>(R.id.item_title)
        val price = holder.getView<TextView>(R.id.item_price)
        val num = holder.getView<TextView>(R.id.item_num)

        val layout = holder.getView<RelativeLayout>(R.id.item_layout)
        layout.setOnClickListener {
            val intent = Intent(mContext, CommodityDetailsActivity::class.java)
            // The intent carries just the item's code_sn under "code_sn", the same key ShopAdapter
            // uses, so both lists open the details screen the same way.
            intent.putExtra("code_sn",data.code_sn)
            mContext.startActivity(intent)
        }

        title.text = data.title
        price.text = "¥ ${data.price}"
        num.text = "¥已售 ${data.sale_num}件"
        Glide.with(mContext).load("${data.face_img}").transition(DrawableTransitionOptions().crossFade()).into(image)
    }
}
