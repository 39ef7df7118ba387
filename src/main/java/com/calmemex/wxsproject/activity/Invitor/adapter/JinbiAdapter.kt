/*
 * Binds one product card by filling in its title, price, sold count and cover image. Tapping the
 * card opens JinbiDetailsActivity with the item's code_sn as the "code_sn" extra. Unlike the order
 * adapter, face_img goes to Glide as given, with no host prefix added.
 */
package com.calmemex.wxsproject.activity.Invitor.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.beans.JinbiBeans
import com.calmemex.wxsproject.activity.Invitor.view.JinbiDetailsActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import java.util.ArrayList
import www.linwg.org.lib.LCardView

class JinbiAdapter(mContext: Context, dataList: ArrayList<JinbiBeans.DataBean.ListBean>, layoutId: Int) : CommonAdapter<JinbiBeans.DataBean.ListBean>(mContext, dataList, layoutId) {
    override fun bindData(holder: ViewHolder, data: JinbiBeans.DataBean.ListBean, position: Int) {
        val layout=holder.getView<LCardView>(R.id.item_layout)
        val item_text=holder.getView<TextView>(R.id.item_text)
        val item_image=holder.getView<ImageView>(R.id.item_image)
        val item_price=holder.getView<TextView>(R.id.item_price)
        val item_num=holder.getView<TextView>(R.id.item_num)
        // The listener is set on every bind and replaces the one from the row's previous item, so
        // a recycled card opens the item it currently shows.
        layout!!.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View) {
                val intent= Intent(mContext, JinbiDetailsActivity::class.java)
                intent.putExtra("code_sn",data.code_sn)
                mContext.startActivity(intent)
            }
        })

        item_text!!.text=data.title
        item_price!!.text="¥ "+data.price
        // The sold count is wrapped in fixed text, so a sale_num of 12 shows as ¥已售 12件.
        item_num!!.text="¥已售 "+data.sale_num+"件"
        val url = data.face_img.toString()
        Glide.with(mContext).load(url)
            .transition(DrawableTransitionOptions().crossFade())
            .into(item_image)
    }
}
