/*
 * Binds one row with two text fields: the is_remit_cn value, turned into text, as the title, and
 * withdraw_gold as the amount.
 */
package com.calmemex.wxsproject.activity.Invitor.adapter

import android.content.Context
import android.widget.TextView
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.Invitor.beans.MyGlodBeans
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import java.util.ArrayList

class MyGlodAdapter(mContext: Context, dataList: ArrayList<MyGlodBeans.DataBean>, layoutId: Int) : CommonAdapter<MyGlodBeans.DataBean>(mContext, dataList, layoutId) {
    override fun bindData(holder: ViewHolder, data: MyGlodBeans.DataBean, position: Int) {
        val title=holder.getView<TextView>(R.id.item_title)
        val item_price=holder.getView<TextView>(R.id.item_price)

        title.text=data.is_remit_cn.toString()
        // The minus sign is fixed text, so a withdraw_gold of 50 shows as - ¥ 50, whatever sign
        // the value itself has.
        item_price.text="- ¥ "+data.withdraw_gold
    }
}
