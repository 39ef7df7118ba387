/*
 * Lets the user pick a sex from a two-item list and writes the choice back to the customer edit
 * screen. The picked position sets sexType, and the picked label fills add_sex.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.view

import android.view.View
import android.widget.TextView

import com.calmemex.wxsproject.R
import com.calmemex.wxsproject.utils.PickViewUtils
import com.calmemex.wxsproject.utils.back.PickviewCallBackT

class SexPickClickListener(private val activity: UpDataCustomerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val sexLists = arrayListOf<String>()
        sexLists.add("男")
        sexLists.add("女")
        val pickView = PickViewUtils.show(sexLists, activity, "请选择性别", object : PickviewCallBackT {
            override fun itemClick(item: String?, position: Int) {
                // Position 0 maps to "1" and position 1 to "2". Any other position leaves sexType
                // unchanged, though the label is still written.
                if (position == 0) {
                    activity.sexType = "1"
                } else if (position == 1) {
                    activity.sexType = "2"
                }
                activity.findViewById<TextView>(R.id.add_sex).setText(item)
            }
        })
        // PickViewUtils.show returns a nullable view, so show is called only when one comes back.
        if (pickView != null) {
            pickView.show()
        }
    }

}
