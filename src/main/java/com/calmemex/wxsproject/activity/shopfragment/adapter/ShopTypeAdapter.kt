/*
 * Uses the same single-choice pattern as ShopPaixuAdapter, but over TypeBean entries. Rows show
 * name, the flag in map picks the text color, and a tap reports the entry's id and name through
 * typeChange before redrawing.
 */
package com.calmemex.wxsproject.activity.shopfragment.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shopfragment.contract.shopFragmentCallBack
import com.calmemex.wxsproject.activity.shopfragment.model.ShopTypeBeans
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.util.ArrayList
import java.util.HashMap

class ShopTypeAdapter(mContext: Context, val dataList: ArrayList<ShopTypeBeans.DataBean.TypeBean>, layoutId: Int,val callback: shopFragmentCallBack) :
        CommonAdapter<ShopTypeBeans.DataBean.TypeBean>(mContext, dataList, layoutId) {
    var map = HashMap<Int,Boolean>()

    /**
     * Creating a holder resets every flag to false. This also fills the entries that bindData
     * reads with a non-null assertion, and a position with no entry would throw there.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        for (i in 0 until dataList.size){
            map[i] = false
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun bindData(holder: ViewHolder, data: ShopTypeBeans.DataBean.TypeBean, position: Int) {

        val title = holder.getView<TextView>(R.id.item_title)
        title.text = data.name
        val selected = map[position]!!
        if (selected){
            title.setTextColor(mContext.resources.getColor(R.color._5F99FD))
        }else{
            title.setTextColor(mContext.resources.getColor(R.color._333333))
        }

        val layout = holder.getView<RelativeLayout>(R.id.item_layout)
        layout.setOnClickListener {
            // Resetting every flag and then marking the tapped position keeps exactly one row
            // selected. Tapping an already selected row still calls typeChange again.
            // notifyDataSetChanged repaints all rows with the new colors.
            for (i in 0 until dataList.size){
                map[i] = false
            }
            map[position] = true
            callback.typeChange(data.id,data.name)
            this@ShopTypeAdapter.notifyDataSetChanged()
        }
    }
}
