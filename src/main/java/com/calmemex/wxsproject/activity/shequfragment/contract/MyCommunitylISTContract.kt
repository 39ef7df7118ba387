/*
 * Defines the presenter for a member's own dynamics, which pages the list, deletes one and toggles
 * agree. It also defines the view that gets results through setData with an int code.
 */
package com.calmemex.wxsproject.activity.shequfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object MyCommunitylISTContract {
    /**
     * Codes 0, 1 and 2 stand for list, delete and agree. They are unique only within this object.
     */
    var TYPESelfDynamicList = 0
    var TYPEDynamicDelete = 1
    var typeDynamicAgree = 2

    interface Presenter : IPresenter {
            fun GetSelfDynamicList(member_id: String, page: String, pagesize: String)
            fun setDynamicDelete(member_id: String, dynamic_id: String)
            fun dynamicAgree(member_id: String, dynamic_id: String)
    }

    interface View : BaseView {
        fun setData(msg: String, type: Int)
    }
}
