/*
 * Binds community list entries into home list rows, each showing topic, member name, content,
 * agree count, an agree-state icon and the first image. Tapping the row stores the entry's id,
 * position and agree state through MyApplication().getApplication(), then opens
 * CommunityDetailsActivity with the id as "dynamic_id". Tapping the agree area leaves the entry
 * unchanged. It passes the entry and the flipped state to HomeAdapterCallBack.changeAgree, so
 * updating the data and the row is up to the callback.
 */
package com.calmemex.wxsproject.activity.homefragment.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.homefragment.callback.HomeAdapterCallBack
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityListBeans
import com.calmemex.wxsproject.activity.shequfragment.view.CommunityDetailsActivity
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

class HomeListAdapter(
    mContext: Context,
    dataList: ArrayList<CommunityListBeans.DataBean.ListBean>,
    layoutId: Int,
    val callback: HomeAdapterCallBack
) :
    CommonAdapter<CommunityListBeans.DataBean.ListBean>(mContext, dataList, layoutId) {
    override fun bindData(
        holder: ViewHolder,
        data: CommunityListBeans.DataBean.ListBean,
        position: Int
    ) {
        val item_title = holder?.getView(R.id.item_title) as TextView
        val item_memname = holder?.getView(R.id.item_memname) as TextView
        val item_likecount = holder?.getView(R.id.like_count) as TextView
        val item_xin = holder?.getView(R.id.item_xin) as View
        val right_iamge = holder?.getView(R.id.right_iamge) as ImageView
        val root_layout = holder?.getView(R.id.root_layout) as RelativeLayout
        val content = holder?.getView(R.id.content) as TextView
        val dianzan_layout = holder?.getView(R.id.dianzan_layout) as LinearLayout

        item_title.setText(data!!.topic.toString())

        item_memname.setText(data!!.member_name.toString())
        content.setText(data!!.content.toString())

        item_likecount.setText(data!!.agree_number.toString())

        // Only the string "1" picks wx_sq9. Any other value, such as "0", picks wx_sq_12. The same
        // test feeds setClickisZan and the toggle below.
        if (data!!.dynamic_agree.toString() == "1") {
            item_xin.setBackgroundResource(R.drawable.wx_sq9)
        } else {
            item_xin.setBackgroundResource(R.drawable.wx_sq_12)
        }

        // Only the first image is loaded. A null or empty list clears the view, which may hold a
        // recycled row's picture.
        if (data.dynamic_img != null && data.dynamic_img!!.size > 0) {

            Glide.with(mContext).load(data.dynamic_img!![0]).into(right_iamge)

        } else {
            Glide.with(mContext).clear(right_iamge)
        }

        // Set again on every bind, so a recycled row's listener uses the entry and position of its
        // latest bind. A row last bound at position 3 records 3.
        root_layout.setOnClickListener {

            MyApplication().getApplication().setClicktype("home")
            MyApplication().getApplication().setClickid(data.id.toString())
            MyApplication().getApplication().setClickposition(position)
            MyApplication().getApplication()
                .setClickisZan(data.dynamic_agree.toString() == "1")
            MyApplication().getApplication().setClickisZanNum(data.agree_number.toString())

            var intent = Intent(mContext, CommunityDetailsActivity::class.java)
            intent.putExtra("dynamic_id", data.id)
            mContext.startActivity(intent)

        }


        dianzan_layout?.setOnClickListener {


            // Sends the opposite of the current state: "1" becomes "0", and anything else becomes
            // "1".
            if (data!!.dynamic_agree.toString() == "1") {

                callback.changeAgree(data, "0")

            } else {

                callback.changeAgree(data, "1")

            }


        }

    }
}
