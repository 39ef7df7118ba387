/*
 * Defines the detail presenter, which fetches one dynamic and toggles its agree for a member. It
 * also defines the view that receives results through setData.
 */
package com.calmemex.wxsproject.activity.shequfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object CommunityDetailsContract {
    interface Presenter : IPresenter {
            fun findDynamicInfo(member_id: String, dynamic_id: String)
            fun dynamicAgree(member_id: String, dynamic_id: String)
    }

    interface View : BaseView {
        fun setData(msg: String, type: Int)
    }

    /**
     * Info is code 2 and agree is code 1 here, while agree is 2 in MyCommunitylISTContract, so
     * codes only match within one contract.
     */
    var typeFindDynamicInfo = 2
    var TYPEdynamicAgree = 1
}
