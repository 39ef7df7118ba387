/*
 * Binds a customer row showing the name, phone number and creation time, plus delete, edit and
 * open actions. The three click listeners act only when the adapter's context is a
 * CustomerActivity. In that case they pass the row's id and fields to that activity's
 * deleteCustomer, updataCustomer or nextActivity.
 */
package com.calmemex.wxsproject.activity.myactivitys.adapter

import android.content.Context
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myactivitys.model.CustomerListBeans
import com.calmemex.wxsproject.activity.myactivitys.view.CustomerActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CustomerAdapter(mContext: Context, dataList: ArrayList<CustomerListBeans.DataBean.ListBean>, layoutId: Int) : CommonAdapter<CustomerListBeans.DataBean.ListBean>(mContext, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: CustomerListBeans.DataBean.ListBean, position: Int) {
        val titleTv = holder.getView<TextView>(R.id.item_title)
        val addressTv = holder.getView<TextView>(R.id.item_address)
        val timeTv = holder.getView<TextView>(R.id.item_time)
        val deteteBtn = holder.getView<Button>(R.id.item_delete_btn)
        val updateBtn = holder.getView<Button>(R.id.item_updata_btn)
        val relativeLayout = holder.getView<RelativeLayout>(R.id.item_top)

        titleTv.text = data.name +" "
        addressTv.text = "${data.phone_number}"
        // create_time is treated as seconds since the epoch: 1700000000 becomes 1700000000000 ms,
        // which is then formatted in the device's default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val times = data.create_time.toLong()
        val d = format.format(Date(times*1000))
        timeTv.text = d

        // Listeners are set again on every bind, so a recycled row acts on the item it currently
        // shows rather than on an earlier one.
        deteteBtn.setOnClickListener{
            if (mContext is CustomerActivity){
                (mContext as CustomerActivity).deleteCustomer(data.id)
            }
        }
        // Edit receives the stored name, sex, phone number and address so the activity can prefill
        // them without fetching them again.
        updateBtn.setOnClickListener{
            if (mContext is CustomerActivity){
                (mContext as CustomerActivity).updataCustomer(data.id,data.name,data.sex,data.phone_number,data.address)
            }

        }
        // Tapping the top area hands both the row id and member_id to the activity's nextActivity.
        relativeLayout.setOnClickListener{
            if (mContext is CustomerActivity){
                (mContext as CustomerActivity).nextActivity(data.id,data.member_id)
            }

        }


    }
}
