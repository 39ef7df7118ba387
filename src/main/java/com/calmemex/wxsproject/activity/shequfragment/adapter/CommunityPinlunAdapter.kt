/*
 * Binds one comment entry per list row, filling its title, body and time TextViews from a
 * PinlunListBeans.DataBean. The list, the row layout and view lookup come from CommonAdapter,
 * which calls bindData for each visible position.
 */
package com.calmemex.wxsproject.activity.shequfragment.adapter

import android.content.Context
import android.widget.TextView

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shequfragment.model.PinlunListBeans
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.text.SimpleDateFormat
import java.util.ArrayList

class CommunityPinlunAdapter (mContext: Context, dataList: ArrayList<PinlunListBeans.DataBean>, layoutId: Int) : CommonAdapter<PinlunListBeans.DataBean>(mContext, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: PinlunListBeans.DataBean, position: Int) {
        var item_title=holder.getView<TextView>(R.id.item_title);
        var item_time=holder.getView<TextView>(R.id.item_time);
        var item_content=holder.getView<TextView>(R.id.item_content);

        item_title.setText(data!!.membername.toString())
        item_content.setText(data!!.comment_content.toString())
        try{
            var dateFormat=SimpleDateFormat("yyyy/MM/dd HH:mm");
            // creat_at is read as seconds and multiplied by 1000 for the millisecond timestamp
            // SimpleDateFormat expects, so 1 becomes 1000 ms. A non-numeric value makes toLong
            // throw, the exception is dropped, and the time view keeps whatever text it already
            // had.
            item_time.setText(dateFormat.format(data!!.creat_at.toLong()*1000).toString())
        }catch (x:Exception){}

    }
}
