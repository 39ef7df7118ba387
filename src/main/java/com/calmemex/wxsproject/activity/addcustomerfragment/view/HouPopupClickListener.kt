/*
 * Opens the media-type popup for the "2" section of the customer edit screen and checks limits
 * before asking for permissions. selectQhType is set before the popup appears, so it is already in
 * place when setPermiss runs. The selectType callback stores the chosen type, then calls
 * setPermiss only when the section has room.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.view

import android.view.View
import android.widget.RelativeLayout

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.activity.shequfragment.callback.SpinnerPopuCallBack
import com.calmemex.wxsproject.utils.popwindow.CommunityAddPopuwindow

class HouPopupClickListener constructor(private val activity: UpDataCustomerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectQhType = "2"
        val popuwindow = CommunityAddPopuwindow(activity, object : SpinnerPopuCallBack {
            override fun selectType(type: String) {
                activity.selectLbType = type
                // Type "1" is refused while hou_img_iscz is set. Any other type counts as images,
                // capped at three: with 2 entries in houimagelist the call proceeds, and with 3 a
                // toast is shown instead.
                if (activity.selectLbType.equals("1")) {
                    //选中的分类是视频
                    if (activity.hou_img_iscz) {
                        activity.showToast("请删除视频后在上传新的视频")
                    } else {
                        activity.setPermiss(activity)
                    }
                } else {
                    //选中的分类图片
                    if (activity.houimagelist.size >= 3) {
                        activity.showToast("最多可上传3张图片")
                    } else {
                        activity.setPermiss(activity)
                    }
                }
            }

        })
        popuwindow.setAnimationStyle(R.style.pop_animation)
        popuwindow.showPopupWindow(activity.findViewById<RelativeLayout>(R.id.rootlayout))
    }
}
