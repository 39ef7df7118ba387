/*
 * Defines the community list presenter, which loads a filtered, paged list and toggles an agree
 * for a member. It also defines the view that receives results through setData.
 */
package com.calmemex.wxsproject.activity.shequfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object CommunityContract {
    /**
     * Integer codes, list 0 and agree 1, kept as mutable fields of the object.
     */
    var TYPEList = 0
    var typeDynamicAgree = 1
    interface Presenter : IPresenter {
            fun GetList(find_content: String, type: String, page: String, pagesize: String, member_id: String)
            fun dynamicAgree(member_id: String, dynamic_id: String)
    }

    interface View : BaseView {
        fun setData(msg: String, type: Int)
    }
}
