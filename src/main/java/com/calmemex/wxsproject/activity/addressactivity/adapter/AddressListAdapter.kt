/*
 * Binds each saved address into a list row, showing consignee, phone and the full address, and
 * marks the default entry with its own background. Default flags are computed from dataList
 * whenever a view holder is created and read back by position during binding. Taps on a row or its
 * buttons hand the bound item to the hosting AddressActivity.
 */
package com.calmemex.wxsproject.activity.addressactivity.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addressactivity.model.GetAddressListBeans
import com.calmemex.wxsproject.activity.addressactivity.view.AddressActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

public class AddressListAdapter(mContext: Context,val dataList:ArrayList<GetAddressListBeans.DataBean.ListBean>,layoutId:Int) : CommonAdapter<GetAddressListBeans.DataBean.ListBean>(mContext,dataList,layoutId) {
    /**
     * Keyed by list position, so a flag matches its row only while positions in dataList stay as
     * they were when the map was filled.
     */
    var map = HashMap<Int,Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // remember per position whether the address is the default one
        for (i in 0..dataList.size-1){
            // Only the exact string "0" counts as not default; any other value, such as "1" or
            // null, marks the row as default.
            if (dataList[i].is_default == "0"){
                map.put(i,false)
            }else{
                map.put(i,true)
            }
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun bindData(holder: ViewHolder, data: GetAddressListBeans.DataBean.ListBean, position: Int) {
        var itemLayout = holder.getView(R.id.item_layout) as RelativeLayout
        var itemText1 = holder.getView(R.id.item_text1) as TextView
        var itemTextAddress = holder.getView(R.id.item_address) as TextView
        var itemMorenLayout = holder.getView(R.id.item_morenlayout) as RelativeLayout
        var itemMorenView = holder.getView<android.view.View>(R.id.item_moren_view)
        var itemBianji = holder.getView(R.id.bianji_layout) as LinearLayout
        var itemRemove = holder.getView(R.id.remove_layout) as LinearLayout
        itemText1.setText(data.consignee+" "+data.phone)
        itemTextAddress.setText(data.province_name+"  "+data.city_name+" "+data.county_name+" "+data.detailed_address)
        // Needs an entry for this position; with three addresses the map holds keys 0, 1 and 2.
        if (map.get(position)!!){
            itemMorenView.setBackgroundResource(R.drawable.address_bg4)
        }else{
            itemMorenView.setBackgroundResource(R.drawable.address_bg3)
        }
        // Each listener casts mContext to AddressActivity, so the adapter must be built with that
        // activity as its context; the bound item itself is passed, not its position.
        itemMorenLayout.setOnClickListener {
            (mContext as AddressActivity).setDefault(data)
        }
        itemBianji.setOnClickListener {
            (mContext as AddressActivity).updata(data)
        }
        itemRemove.setOnClickListener {
            (mContext as AddressActivity).delete(data)
        }
        itemLayout.setOnClickListener {
            (mContext as AddressActivity).selectItem(data)
        }
    }

}
