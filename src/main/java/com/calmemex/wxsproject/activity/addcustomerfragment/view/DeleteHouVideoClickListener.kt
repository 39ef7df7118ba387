/*
 * Removes the video held in the wxh_vedio slot once the user answers a confirmation dialog. The
 * removal runs in doCancel, and doConfirm only closes the dialog. An id of "-1" is cleared only on
 * screen and in the activity's fields. Any other non-empty id goes to initDelete with the
 * activity's id and 4, and an empty id does nothing.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.view

import android.view.View
import android.widget.RelativeLayout

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.utils.ConfirmDialogUtils

class DeleteHouVideoClickListener constructor(private val activity: UpDataCustomerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {

        val utils = ConfirmDialogUtils(activity, "确定要删除该视频么", "取消", "确定")
        utils.show()
        utils.setClicklistener(object : ConfirmDialogUtils.ClickListenerInterface {
            override fun doConfirm() {
                utils.dismiss()
            }

            override fun doCancel() {
                utils.dismiss()
                // Resetting hou_img_iscz lets HouPopupClickListener accept a new video again.
                if (activity.stringVedio2id.equals("-1")) {
                    val wxh_vedio = activity.findViewById<RelativeLayout>(R.id.wxh_vedio)
                    wxh_vedio.visibility = View.GONE
                    activity.wxhVedioString = ""
                    activity.stringVedio2id = ""
                    activity.hou_img_iscz = false
                } else if (!activity.stringVedio2id.equals("")) {
                    activity.initDelete(activity.stringVedio2id, activity.id, 4)
                }
            }
        })
    }
}
