/*
 * Fills one row of an exchange list from a DuihuanListBeans list entry. The first element of
 * order_course supplies the title, the price text and a cover image that Glide loads with a
 * cross-fade. create_time holds a count of seconds as a string and is shown as a local date-time.
 * The status text is set to one fixed label on every row.
 */
package com.calmemex.wxsproject.activity.Invitor.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class duihuanAdapter(mContext: Context, dataList: ArrayList<DuihuanListBeans.DataBean.ListBean>, layoutId: Int) :
    CommonAdapter<DuihuanListBeans.DataBean.ListBean>(mContext, dataList, layoutId) {
    override fun bindData(holder: ViewHolder, data: DuihuanListBeans.DataBean.ListBean, position: Int) {
        val item_img = holder.getView(R.id.item_img) as ImageView
        val item_title = holder.getView(R.id.item_title) as TextView
        val item_price = holder.getView(R.id.item_price) as TextView
        val item_time = holder.getView(R.id.item_time) as TextView
        val item_state = holder.getView(R.id.item_state) as TextView
        // When order_course is null or empty, the title, price and image are not written here, so
        // they keep whatever the row view already held; only index 0 is read even when the list
        // has several courses.
        if (data.order_course != null && data.order_course.size >0){
            item_title.text = data.order_course[0].course_title
            item_price.text = data.order_course[0].gold_conversion_number
            Glide.with(mContext).load(data.order_course[0].face_img)
                .transition(DrawableTransitionOptions().crossFade())
                .into(item_img)
        }
        // HH gives a 0 to 23 hour, and SimpleDateFormat formats in the device's default time zone,
        // so the same create_time can show a different wall-clock time on another device.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // create_time is in seconds
        var lcc_time = java.lang.Long.parseLong(data.create_time)
        // Convert seconds to the milliseconds Date expects. For example, 1500000000 becomes
        // 1500000000000.
        var time = lcc_time * 1000
        val d = Date(time)
        item_time.text = sdf.format(d).toString()
        item_state.text = "已完成"
    }
}
