/*
 * Shows each help entry as its bracketed title followed by its content. Tapping a row opens
 * HelpDetailsActivity with that entry's id and title as string extras.
 */
package com.calmemex.wxsproject.activity.myactivitys.adapter

import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myactivitys.model.HelpCenterBeans
import com.calmemex.wxsproject.activity.myactivitys.view.HelpDetailsActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import java.util.ArrayList

class HelpCenterListAdapter(mContext: Context, dataList: ArrayList<HelpCenterBeans.DataBean.HelpFAQBean>, layoutId: Int) : CommonAdapter<HelpCenterBeans.DataBean.HelpFAQBean>(mContext, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: HelpCenterBeans.DataBean.HelpFAQBean, position: Int) {
        val titleTv = holder.getView<TextView>(R.id.item_title)
        val relativeLayout = holder.getView<RelativeLayout>(R.id.item_layout)

        // For example, a title Refund with content Steps reads 【Refund】Steps.
        titleTv.text = "【${data.title}】${data.content}"
        // The listener is rebound on each bind, so it always captures the entry that the row now
        // shows.
        relativeLayout.setOnClickListener{

            val intent = Intent()
            // Both extras go through templates, so the id arrives as text even if it is numeric,
            // and a null field arrives as the text null.
            intent.putExtra("id","${data.id}")
            intent.putExtra("title","${data.title}")
            intent.setClass(mContext,HelpDetailsActivity::class.java)
            mContext.startActivity(intent)

        }


    }
}
