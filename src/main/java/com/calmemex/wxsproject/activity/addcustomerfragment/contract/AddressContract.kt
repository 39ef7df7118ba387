/*
 * Declares a view and a presenter for address lookup and for managing a member's saved addresses.
 * The presenter has calls to list, add, edit, find, delete and get the default address, and to
 * mark an address as the default. The view receives results as a message and an int type, with an
 * optional extra cityType.
 */
package com.calmemex.wxsproject.activity.addcustomerfragment.contract

import com.calmemex.wxsproject.base.BaseView
import com.calmemex.wxsproject.base.IPresenter

object AddressContract {
    interface View: BaseView{
        fun setData(msg: String, type: Int)
        /**
         * This overload adds cityType, matching the cityType argument that getAddressCity accepts.
         */
        fun setData(msg: String, type: Int, cityType: Int)

    }
    interface Presenter : IPresenter{
        fun getAddressCity(address: String,cityType: Int)
        fun getUserAddressList(member_id: String)
        fun setUserAddress(member_id: String,province_name: String,city_name: String,county_name: String,detailed_address: String,phone: String,consignee: String,is_default: String)
        /**
         * Here and in the later methods, address is the identifier of a saved entry, as opposed to
         * the separate province, city, county and detailed fields used when saving.
         */
        fun setUserAddressDefault(member_id: String,address: String)
        fun editUserAddress(address: String,member_id: String,province_name: String,city_name: String,county_name: String,detailed_address: String,phone: String,consignee: String,is_default: String)
        fun findUserAddress(member_id: String,address: String)
        fun deleteUserAddress(member_id: String,address: String)
        fun getDefaultUserAddress(member_id: String)

    }
    /**
     * The type codes run 0 to 7 with no gaps.
     */
    var TYPEGETADDRESSCITY = 0
    var TYPESETUSERADDRESS = 1
    var TYPEGETUSERADDRESSLIST = 2
    var TYPESETUSERADDRESSDEFAULT = 3
    var TYPEEDITUSERADDRESS = 4
    var TYPEFINDUSERADDRESS = 5
    var TYPEDELETEUSERADDRESS = 6
    var TYPEGETDEFAULTUSERADDRESS = 7
    /**
     * resultGetCityCode sits apart from the 0 to 7 type codes and does not clash with them.
     */
    var resultGetCityCode = 17
}
