/*
 * Does the same job as CustomerUpDataHouAdapter, but for FrontImgBean entries. Glide loads a local
 * file when the id is "-1" and a server-relative path otherwise. A tap calls
 * UpDataCustomerActivity.adapterDeleteImage with the constant 1, the bound position and the id.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.addcustomerfragment.model.CustomerDetailsBeans
import com.calmemex.wxsproject.activity.addcustomerfragment.view.UpDataCustomerActivity
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder

import java.util.ArrayList

class CustomerUpDataQianAdapter(mContext: Context, dataList: ArrayList<CustomerDetailsBeans.DataBean.FrontImgBean>, layoutId: Int) :
    CommonAdapter<CustomerDetailsBeans.DataBean.FrontImgBean>(mContext, dataList, layoutId) {
    override fun bindData(holder: ViewHolder, data: CustomerDetailsBeans.DataBean.FrontImgBean, position: Int) {
        val iv_img = holder.getView(R.id.item_img) as ImageView
        if (data.id == "-1"){
            Glide.with(mContext).load("file://" + data.path).into(iv_img) // id "-1": image from a local file
        }else{
            Glide.with(mContext).load("http://203.0.113.10:80/" + data.path).into(iv_img)
        }
        iv_img.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The adapter works only when it was created with an UpDataCustomerActivity as its
                // context; any other context fails this cast on the first tap.
                var mactivity = mContext as UpDataCustomerActivity
                // position is the index captured at bind time, so it goes stale if the list
                // changes without a rebind.
                mactivity.adapterDeleteImage(position,1,data.id)
            }
        })
    }
}
