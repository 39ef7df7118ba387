/*
 * Shows one image URL per item in the horizontal strip that CommunityZiAdapter builds for image
 * posts. Glide loads each URL into the cell. Tapping a cell opens PinchImageActivity with that
 * same URL under the "imagePath" extra.
 */
package com.calmemex.wxsproject.activity.shequfragment.adapter

import android.content.Context
import android.content.Intent

import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import com.calmemex.wxsproject.utils.activity.PinchImageActivity
import com.calmemex.wxsproject.utils.niceimageview.NiceImageView

import java.util.ArrayList

class CommunityZiListHengAdapter(
    mContext: Context,
    dataList: ArrayList<String>,
    layoutId: Int
) : CommonAdapter<String>(mContext, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: String, position: Int) {
        var vedio_iamge: NiceImageView = holder.getView(R.id.vedio_iamge)

        Glide.with(mContext).load(data).into(vedio_iamge)

        // The listener captures this item's URL. Each rebind replaces it, so a recycled cell opens
        // the image it currently shows.
        vedio_iamge.setOnClickListener {

            var intent = Intent(mContext, PinchImageActivity::class.java)
            intent.putExtra("imagePath", data)
            mContext!!.startActivity(intent)
        }

    }
}
