/*
 * Shows the name of each city list entry as a tappable row and reports the tapped entry's id and
 * name, together with the cityType given at construction, to the hosting SelectCityActivity
 * through changeCityList.
 */
package com.calmemex.wxsproject.activity.addressactivity.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addressactivity.model.CityBeans
import com.calmemex.wxsproject.activity.addressactivity.view.SelectCityActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

public class SelectCityAdapter(mContext: Context, dataList:ArrayList<CityBeans.DataBean.ListBean>, layoutId:Int,cityType:Int) : CommonAdapter<CityBeans.DataBean.ListBean>(mContext,dataList,layoutId) {
    /**
     * Fixed at construction and sent unchanged with every tap, whichever row is pressed.
     */
    val cityType: Int
    init {
        this.cityType = cityType
    }
    override fun bindData(holder: ViewHolder, data: CityBeans.DataBean.ListBean, position: Int) {
        var itemLayout = holder.getView(R.id.item_layout) as RelativeLayout
        var itemText = holder.getView(R.id.item_text) as TextView
        itemText.setText(data.name)
        // The click casts mContext to SelectCityActivity; each bind replaces the row's earlier
        // listener, so a recycled row reports its current item.
        itemLayout.setOnClickListener {
            (mContext as SelectCityActivity).changeCityList(data.id,data.name,cityType)
        }
    }
}
