/*
 * Groups the home screen's view and presenter interfaces with integer tags. View.setData takes a
 * message string plus a type tag, and Presenter declares requests for banners, goods types, lists
 * and dynamic likes. The tags are mutable vars.
 */
package com.calmemex.wxsproject.fragment.homefragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object HomeContract {

    //参数类型
    var TYPEBANNER = 0
    var TYPEGOODSTYPE = 1
    var TYPEList = 2
    var TYPEtypeDynamicAgree = 3
    var ResultGetCityCode = 18


    interface View: BaseView {
        //设置数据
        fun setData(msg: String, type: Int)
    }

    interface Presenter: IPresenter {
        //获取banner
        fun getBannerList()

        //获取列表动态商品分类
        fun getGoodsType()

        //获取列表
        fun GetList(find_content: String, type: String, page: String, pagesize: String, member_id: String)

        //动态点赞
        fun dynamicAgree(member_id: String, dynamic_id: String)
    }
}
