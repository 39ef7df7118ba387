/*
 * Binds one item of a member's own dynamic list into a recycled row. It sets a type label, then
 * shows a video cover, a horizontal image strip or no media. It also formats the time, builds the
 * avatar URL and puts a bold topic before the content. Taps on agree and delete only pass the item
 * and a flag to the callback, while a tap on the row opens the details screen. The adapter never
 * changes dynamic_agree itself, so the agree icon changes only when the row is bound again.
 */
package com.calmemex.wxsproject.activity.shequfragment.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shequfragment.callback.MyCommunityListAdapterCallBack
import com.calmemex.wxsproject.activity.shequfragment.model.SelfDynamicListBeans
import com.calmemex.wxsproject.activity.shequfragment.view.CommunityDetailsActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import com.calmemex.wxsproject.utils.niceimageview.NiceImageView

import java.text.SimpleDateFormat
import java.util.Date

class MyCommunityListAdapter(mContext: Context, dataList: ArrayList<SelfDynamicListBeans.DataBean.ListBean>, layoutId: Int, val callback: MyCommunityListAdapterCallBack) : CommonAdapter<SelfDynamicListBeans.DataBean.ListBean>(mContext, dataList, layoutId){
    override fun bindData(holder: ViewHolder, data: SelfDynamicListBeans.DataBean.ListBean, position: Int) {
        val ivAvatar = holder!!.getView<ImageView>(R.id.iv_imagehead)
        val tvName = holder.getView<TextView>(R.id.tv_sqname)
        val tvTime = holder.getView<TextView>(R.id.tv_sqtime)
        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val tvType = holder.getView<TextView>(R.id.tv_type)

        val rcvImageContent = holder.getView<RecyclerView>(R.id.rcv_image)
        val rlImageLayout = holder.getView<RelativeLayout>(R.id.rl_vedio_layout)
        val ivVideo = holder.getView<NiceImageView>(R.id.vedio_iamge) //视频


        val tvAgrement = holder.getView<TextView>(R.id.tv_agree)
        val rlMedia = holder.getView<RelativeLayout>(R.id.rl_media)

        val rlAgrement = holder.getView<RelativeLayout>(R.id.rl_agree)
        val ivAgrement = holder.getView<View>(R.id.iv_agree)
        val llRootLayout = holder.getView<RelativeLayout>(R.id.root_layout)


        val rlDelete = holder.getView<RelativeLayout>(R.id.item_deletelayout) //删除

        if (data.type == "1") {
            tvType.text = "教学视频"
        } else if (data.type == "2") {
            tvType.text = "大师作品"
        } else if (data.type == "3") {
            tvType.text = "用户视频"
        }


        // dynamic_img_or_video picks the media: "1" shows a video cover from the first dynamic_img
        // entry, "0" shows the images in a horizontal strip, and "2" hides the whole media block.
        if (data.dynamic_img_or_video == "1") {
            rlMedia.visibility = View.VISIBLE
            rcvImageContent.visibility = View.GONE
            rlImageLayout.visibility = View.VISIBLE //视频

            if (data.dynamic_img != null && data.dynamic_img.size > 0) {
                Glide.with(mContext).load(data.dynamic_img.get(0)).into(ivVideo)
            }

        } else if (data.dynamic_img_or_video == "0") {
            rlMedia.visibility = View.VISIBLE
            rcvImageContent.visibility = View.VISIBLE
            rlImageLayout.visibility = View.GONE

            if (data.dynamic_img != null && data.dynamic_img.size > 0) {

                // A new child adapter and layout manager are set on every bind, so a recycled row
                // shows this item's images and not the previous item's. The cast throws
                // ClassCastException if dynamic_img is some other list type.
                val mAdapter = CommunityZiListHengAdapter(mContext, data.dynamic_img as ArrayList<String>, R.layout.community_list_zi_heng_image_layout)
                rcvImageContent.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                rcvImageContent.adapter = mAdapter
            } else {
                // With no images there is nothing to show, so the whole media block is hidden even
                // though the strip was made visible above.
                rlMedia.visibility = View.GONE
            }
        } else if (data.dynamic_img_or_video == "2") {
            rlMedia.visibility = View.GONE
            rcvImageContent.visibility = View.GONE
            rlImageLayout.visibility = View.GONE
        }

        //时间
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // create_time is in seconds, so multiply by 1000 for Date's milliseconds. For example
            // "1700000000" gives 1700000000000. A non-numeric value throws and is caught, and the
            // time text is cleared so a recycled row does not keep the previous item's time.
            val time = (data.create_time).toLong() * 1000
            val d = Date(time)
            tvTime.text = "${sdf.format(d)}"
        } catch (e: Exception) {
            e.printStackTrace()
            tvTime.text = ""
        }



        //名称
        tvName!!.text = "${data.member_name}"

        // The topic is wrapped in # marks, for example topic "art" gives "#art#", and this prefix
        // is the part styled below.
        val topicstr = "#"+"${data.topic}"+"#"
        val contentstr = "${data.content}"

        tvAgrement.text = "${data.agree_number}"
        val imagehead = "${data.member_img}"
        var head = ""
        // A value containing "http" is used as a full URL. Anything else is treated as a path and
        // prefixed with the server base.
        if (imagehead.contains("http")) {
            head = imagehead
        } else {
            head = "http://203.0.113.10/" + imagehead
        }


        //头像
        Glide.with(mContext).load(head).into(ivAvatar)
        // The agree icon follows dynamic_agree as it was when the row was bound.
        if ("${data.dynamic_agree}" == "1") {
            ivAgrement.setBackgroundResource(R.drawable.wx_sq9)
        } else {
            ivAgrement.setBackgroundResource(R.drawable.wx_sq_12)
        }

        //动态点赞
        rlAgrement.setOnClickListener{
            // The flag is read when the tap happens and the callback is asked for the opposite
            // state: "1" sends "0" to cancel, and any other value sends "1".
            if ("${data.dynamic_agree}" == "1") {
                //已经点赞调用取消
                callback.changeAgree(data, "0")
            } else {
                //未点赞调用点赞
                callback.changeAgree(data, "1")
            }
        }

        // Delete always passes "0" as the flag, and the list is not changed here.
        rlDelete.setOnClickListener{
            //调用接口删除
            callback.deleteItem(data, "0")
        }

        // The spans cover 0 until topicstr.length. For "#art#" this is characters 0 to 4, which
        // become dark grey and bold while the content keeps the TextView's own style.
        val strAll = topicstr+contentstr
        val spannable = SpannableString(strAll)
        val tvColor = Color.parseColor("#333333")
        spannable.setSpan(ForegroundColorSpan(tvColor), 0, topicstr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 设置开始与结束位置，以及前景色
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, topicstr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // 设置开始与结束位置，以及字体样式

        tvContent.text = spannable

        llRootLayout.setOnClickListener{
            val intent = Intent(mContext, CommunityDetailsActivity::class.java)
            // The details screen receives the item's id under the key "dynamic_id".
            intent.putExtra("dynamic_id", data.id)
            mContext.startActivity(intent)
        }
    }
}
