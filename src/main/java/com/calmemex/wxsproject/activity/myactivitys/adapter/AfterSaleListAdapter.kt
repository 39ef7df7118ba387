/*
 * Fills each after-sale list row with the bound item's title and content text.
 */
package com.calmemex.wxsproject.activity.myactivitys.adapter

import android.content.Context
import android.widget.TextView
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.myactivitys.model.AfterSaleServiceBeans
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import java.util.ArrayList

class AfterSaleListAdapter(mContext: Context, dataList: ArrayList<AfterSaleServiceBeans.DataBean.ListBean>, layoutId: Int) : CommonAdapter<AfterSaleServiceBeans.DataBean.ListBean>(mContext, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: AfterSaleServiceBeans.DataBean.ListBean, position: Int) {
        val titleTv = holder.getView<TextView>(R.id.item_title)
        val contentTv = holder.getView<TextView>(R.id.item_content)


        // Only a title equal to this exact stored string is shown with the replacement wording;
        // any other title is shown through the template unchanged.
        if(data.title.equals("我所购买得货品什末时候发货")){
            titleTv.text = "我所购买的货品什么时候发货"
        }else{
            titleTv.text = "${data.title}"
        }

        // If content is null, the string template writes the word null rather than throwing.
        contentTv.text = "${data.content}"

    }
}
