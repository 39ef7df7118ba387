/*
 * Shows image URLs as square cells sized so that three fit across the screen. bindData computes
 * the side length from the display width on each bind and applies it to the image view. It then
 * loads the URL with Glide and opens PinchImageActivity with the same URL under "imagePath" when
 * the cell is tapped.
 */
package com.calmemex.wxsproject.activity.shequfragment.adapter

import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.base.baseadapter.CommonAdapter
import com.calmemex.wxsproject.base.baseadapter.ViewHolder
import com.calmemex.wxsproject.utils.UnitUtil
import com.calmemex.wxsproject.utils.activity.PinchImageActivity
import com.calmemex.wxsproject.utils.niceimageview.NiceImageView

import java.util.ArrayList

class CommunityZiListJiuGoneAdapter(
    mContext: Context,
    dataList: ArrayList<String>,
    layoutId: Int
) : CommonAdapter<String>(mContext, dataList, layoutId) {

    override fun bindData(holder: ViewHolder, data: String, position: Int) {
        var vedio_iamge: NiceImageView = holder.getView(R.id.vedio_iamge)

        // three square images per row, minus 15dp side margins and 10dp gaps
        var widthPixels = mContext.getResources().getDisplayMetrics().widthPixels
        // On a 1080 px screen at density 3, 15dp becomes 45 px and 10dp becomes 30 px. That gives
        // (1080 - 90 - 60) / 3 = 310 px per side, truncated to Int.
        var itemSize = ((widthPixels - UnitUtil.dp2Px(mContext, 15f) * 2 - UnitUtil.dp2Px(mContext, 10f) * 2) / 3).toInt()

        // The new layout params replace whatever width and height the item layout declared,
        // keeping every cell square at itemSize.
        vedio_iamge.setLayoutParams(RelativeLayout.LayoutParams(
            itemSize , itemSize ))

        Glide.with(mContext).load(data).into(vedio_iamge)
        vedio_iamge.setOnClickListener {

            var intent = Intent(mContext, PinchImageActivity::class.java)
            intent.putExtra("imagePath", data)
            mContext!!.startActivity(intent)
        }

    }
}
