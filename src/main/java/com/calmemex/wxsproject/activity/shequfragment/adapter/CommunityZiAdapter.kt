/*
 * Binds one community post per row: avatar, name, time, like count and icon, a topic-prefixed
 * body, and either a video cover, a horizontal image strip or no media. Which media views show
 * depends on dynamic_img_or_video. Taps on the like area go back through the injected callback
 * with the opposite like state. Taps on the row save the post's id, position and like data in the
 * application object before starting CommunityDetailsActivity. Taps on the cover start
 * ShipinActivity with the first media path.
 */
package com.calmemex.wxsproject.activity.shequfragment.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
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
import com.calmemex.wxsproject.activity.shequfragment.callback.CommunityZiAdapterCallBack
import com.calmemex.wxsproject.activity.shequfragment.model.CommunityListBeans
import com.calmemex.wxsproject.activity.shequfragment.view.CommunityDetailsActivity
import com.calmemex.wxsproject.activity.shequfragment.view.ShipinActivity
import com.calmemex.wxsproject.base.MyApplication
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import com.calmemex.wxsproject.utils.niceimageview.NiceImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CommunityZiAdapter : CommonAdapter<CommunityListBeans.DataBean.ListBean> {
    /**
     * Receives like toggles. The adapter never changes the like icon or count itself; they change
     * only when the row is bound again from updated data.
     */
    val callback: CommunityZiAdapterCallBack

    constructor(
        mContext: Context,
        dataList: java.util.ArrayList<CommunityListBeans.DataBean.ListBean>,
        layoutId: Int,
        callback:CommunityZiAdapterCallBack
    ) : super(mContext, dataList, layoutId) {
        this.callback=callback;
    }

    override fun bindData(holder: ViewHolder, data: CommunityListBeans.DataBean.ListBean, position: Int) {

        var item_image: ImageView? = holder.getView(R.id.item_image)
        var item_title: TextView? = holder.getView(R.id.item_title)
        var item_time: TextView? = holder.getView(R.id.item_time)
        var item_content: TextView? = holder.getView(R.id.item_content)
        var item_child_recycle: RecyclerView? = holder.getView(R.id.item_child_recycle)
        var vedio_layout: RelativeLayout = holder.getView(R.id.vedio_layout)
        var vedio_iamge: NiceImageView = holder.getView(R.id.vedio_iamge)
        var dianzan_num: TextView? = holder.getView(R.id.dianzan_num)
        var dianzan_layout: RelativeLayout = holder.getView(R.id.dianzan_layout)


        var layout1: RelativeLayout = holder.getView(R.id.layout1)

        var dianzan_image1: View = holder.getView(R.id.dianzan_image1)
        var root_layout: RelativeLayout = holder.getView(R.id.root_layout)


        vedio_iamge.setOnClickListener {
            // A post with no media has nothing to play, so the tap does nothing.
            if (data!!.dynamic_img == null || data!!.dynamic_img.size == 0) return@setOnClickListener
            var intent = Intent(mContext, ShipinActivity::class.java)
            intent.putExtra("vedioPath", data!!.dynamic_img[0])
            mContext!!.startActivity(intent)
        }

        // "1" shows the cover from the first entry of dynamic_img. "0" lays every entry out in a
        // horizontal CommunityZiListHengAdapter strip. "2" hides all media views.
        if (data!!.dynamic_img_or_video == "1") {//video
            layout1.setVisibility(View.VISIBLE)
            item_child_recycle!!.setVisibility(View.GONE)
            vedio_layout.setVisibility(View.VISIBLE)
            if (data!!.dynamic_img != null && data!!.dynamic_img.size > 0) {
                Glide.with(mContext).load(data!!.dynamic_img[0]).into(vedio_iamge)
            }

        } else if (data!!.dynamic_img_or_video == "0") {
            layout1.setVisibility(View.VISIBLE)
            item_child_recycle!!.setVisibility(View.VISIBLE)
            vedio_layout.setVisibility(View.GONE)
            if (data!!.dynamic_img != null && data!!.dynamic_img.size > 0) {
                // The strip gets a new adapter and layout manager on each bind, so a recycled row
                // never shows the previous post's images.
                var communityZiListHengAdapter = CommunityZiListHengAdapter(
                    mContext,
                    data!!.dynamic_img as ArrayList<String>,
                    R.layout.community_list_zi_heng_image_layout
                )
                //设置recycle布局方式
                item_child_recycle!!.setLayoutManager(
                    LinearLayoutManager(
                        mContext,
                        LinearLayoutManager.HORIZONTAL, false
                    )
                )
                item_child_recycle!!.setAdapter(communityZiListHengAdapter)
            } else {

                // Hides the whole media area when an image post has no images.
                layout1.setVisibility(View.GONE)

            }
        } else if (data!!.dynamic_img_or_video == "2") {//文字

            layout1.setVisibility(View.GONE)
            item_child_recycle!!.setVisibility(View.GONE)
            vedio_layout.setVisibility(View.GONE)


        }

        try {
            var dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // create_time counts seconds, so it is scaled to milliseconds. For example, 60 becomes
            // 60000 ms. A value that isn't numeric throws here and is handled below.
            var date: Date = Date(data.create_time.toLong() * 1000)
            item_time!!.setText(dateFormat.format(date).toString())
        } catch (x: Exception) {
            x.printStackTrace()
            // A recycled row must not keep the previous post's time.
            item_time!!.setText("")
        }

        item_title!!.setText(data?.member_name.toString())
        var topicText = "#" + data?.topic + "#"
        var contentText = data?.content.toString()

        dianzan_num!!.setText(data.agree_number.toString())
        var img=""
        // A value containing "http" is treated as a full URL. Any other value is a relative path
        // and is appended to a fixed host prefix.
        if (data?.member_img.toString().contains("http")){
            img=data?.member_img.toString()
        }else{
            img="http://203.0.113.10/"+data?.member_img
        }
        Glide.with(mContext).load(img).into(item_image!!)


        // "1" means the current user has already liked the post, which selects the liked icon. Any
        // other value, including null, selects the unliked one.
        if (data.dynamic_agree.toString() == "1") {
            dianzan_image1.setBackgroundResource(R.drawable.wx_sq9)
        } else {
            dianzan_image1.setBackgroundResource(R.drawable.wx_sq_12)
        }
        dianzan_layout.setOnClickListener {

            //dynamic_agree==1说明已赞//改未赞

            if (data.dynamic_agree.toString() == "1") {
                // Requests the opposite of the current state: "0" to unlike, "1" to like.
                callback.changeAgree(data, "0")
            } else {
                callback.changeAgree(data, "1")
            }
        }


        // The topic is wrapped in # signs and styled from index 0 up to its length. For topic
        // "abc", the prefix "#abc#" takes indices 0 to 5 in dark bold, and the content after it
        // keeps the default style.
        var spannable = SpannableString(topicText + contentText)
        val topicColor = Color.parseColor("#333333")
        spannable.setSpan(
            ForegroundColorSpan(topicColor), 0, topicText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), 0, topicText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        item_content!!.setText(spannable)

        root_layout.setOnClickListener {

            // Five values are stored before the activity starts: the click type "commzi", the post
            // id, the row position, whether the post is liked and the like count. They are written
            // through a new MyApplication instance's getApplication().
            MyApplication().getApplication().setClicktype("commzi")
            MyApplication().getApplication().setClickid(data.id.toString())

            MyApplication().getApplication().setClickposition(position)

            MyApplication().getApplication().setClickisZan(data.dynamic_agree.toString() == "1")
            MyApplication().getApplication().setClickisZanNum(data.agree_number.toString())

            var intent = Intent(mContext, CommunityDetailsActivity::class.java)
            // The extra passes the id unconverted, while the stored click id is its string form.
            intent.putExtra("dynamic_id", data.id)
            mContext.startActivity(intent)
        }
    }
}
