/*
 * Gives the app one shared entry point to the server's API. A lazily created singleton forwards
 * every call to a RequestApi proxy that RetrofitWrapper builds for the RequestApi.HOOT6005 base.
 * Each method passes its string arguments through unchanged, except where a fixed "0" is appended.
 * It returns RequestApi's Observable<String> as is: nothing here subscribes, parses or switches
 * threads, so callers handle the raw response text. Methods are grouped by feature, following the
 * section comments: goods, health mall, shopping cart, delivery address, purchase, health friend
 * circle, orders, after-sales service, help and mall payment.
 */
package com.calmemex.wxsproject.base.api

import io.reactivex.Observable
import okhttp3.Interceptor

/**
 * The private constructor forces all access through instance().
 */
class AndroidHelper private constructor() {

    companion object {
        /**
         * Stays null until the first instance() call, then holds the one shared helper.
         */
        private var model: AndroidHelper? = null

        /**
         * Creates the helper on the first call and returns that same object afterwards, so all
         * callers share one helper and one interceptor list.
         */
        fun instance(): AndroidHelper {
            if (model == null) {
                model = AndroidHelper()
            }
            return model as AndroidHelper
        }
    }

    /**
     * Passed to RetrofitWrapper on every access of requestApi6005. Nothing in this class adds to
     * it, so it stays empty here.
     */
    private val interceptor: ArrayList<Interceptor> = ArrayList()

    /**
     * This custom getter calls RetrofitWrapper.getInstance and create again on every read. Each
     * forwarding method therefore fetches its proxy at call time instead of reading a stored
     * field.
     */
    val requestApi6005: RequestApi
        get() = RetrofitWrapper.getInstance(RequestApi.HOOT6005, interceptor).create(RequestApi::class.java)

    /**
     * Like every method below, this only hands back the Observable from RequestApi. The request
     * itself runs when the caller subscribes.
     */
    fun postLogin(username: String, password: String): Observable<String> {
        return requestApi6005.postLogin(username, password)
    }

    fun postSendMsg(type: String, mobile: String, safe: String): Observable<String> {
        return requestApi6005.postSendMsg(type, mobile, safe)
    }

    fun postReglogin(mobile: String, password: String, code: String): Observable<String> {
        return requestApi6005.postReglogin(mobile, password, code)
    }

    fun forgetPasswd(mobile: String, password: String, code: String): Observable<String> {
        return requestApi6005.forgetPasswd(mobile, password, code)
    }

    fun addCustomer(uid: String, name: String, sex: String, phone: String, address: String, orderly: String): Observable<String> {
        return requestApi6005.addCustomer(uid, name, sex, phone, address, orderly)
    }

    fun editData(uid: String, member_id: String, name: String, sex: String, phone: String, address: String, orderly: String): Observable<String> {
        return requestApi6005.editData(uid, member_id, name, sex, phone, address, orderly)
    }

    /**
     * The customer list maps to RequestApi.getlist. Paging values travel as strings, for example
     * "1" and "10".
     */
    fun initCustomerInfo(uid: String, name: String, page: String, pagesize: String): Observable<String> {
        return requestApi6005.getlist(uid, name, page, pagesize)
    }

    fun deleteCustomer(uid: String, menber: String): Observable<String> {
        return requestApi6005.deleteCustomer(uid, menber)
    }

    fun getbanner(): Observable<String> {
        return requestApi6005.getbanner()
    }
    /*
    * 商品
    * */

    fun getGoodsIndex(orderly: String, page: String, pagesize: String, type: String): Observable<String> {
        return requestApi6005.getGoodsIndex(orderly, page, pagesize, type)
    }

    fun getGoodsInfo(code_sn: String): Observable<String> {
        return requestApi6005.getGoodsInfo(code_sn)
    }

    fun addTrolley(member_id: String, code_sn: String, purchase_number: String): Observable<String> {
        return requestApi6005.addTrolley(member_id, code_sn, purchase_number)
    }

    /**
     * Appends a fixed "0" as the fourth argument, so callers cannot choose that value.
     * productPurchase does the same with its fifth argument.
     */
    fun placeOrder(member_id: String, code_sn: String, amounts: String): Observable<String> {
        return requestApi6005.placeOrder(member_id, code_sn, amounts, "0")
    }

    /*
    * 健康商城
    * */

    fun getGoodsType(): Observable<String> {
        return requestApi6005.getGoodsType()
    }

    fun customerDetails(id: String, member_id: String): Observable<String> {
        return requestApi6005.customerDetails(id, member_id)
    }

    /*
   *购物车
   */
    fun trolleyList(member_id: String): Observable<String> {
        return requestApi6005.trolleyList(member_id)
    }

    fun deleteTrolley(member_id: String, trolley: String): Observable<String> {
        return requestApi6005.deleteTrolley(member_id, trolley)
    }

    fun editTrolley(member_id: String, trolley: String, purchase_number: String): Observable<String> {
        return requestApi6005.editTrolley(member_id, trolley, purchase_number)
    }

    /**
     * Orders the trolley entries given by trolley for this member. placeOrder, by contrast, orders
     * a single code_sn with an amount.
     */
    fun trolleyPlaceOrder(member_id: String, trolley: String): Observable<String> {
        return requestApi6005.trolleyPlaceOrder(member_id, trolley)
    }

    /*
    *收货地址
    */
    fun getAddressCity(address: String): Observable<String> {
        return requestApi6005.getAddressCity(address)
    }

    /**
     * Every field is a String, including is_default, so the caller must supply the flag text in
     * the form the server accepts.
     */
    fun setUserAddress(member_id: String, province_name: String, city_name: String, county_name: String, detailed_address: String, phone: String, consignee: String, is_default: String): Observable<String> {
        return requestApi6005.setUserAddress(member_id, province_name, city_name, county_name, detailed_address, phone, consignee, is_default)
    }

    fun getUserAddressList(member_id: String): Observable<String> {
        return requestApi6005.getUserAddressList(member_id)
    }

    fun setUserAddressDefault(member_id: String, address: String): Observable<String> {
        return requestApi6005.setUserAddressDefault(member_id, address)
    }

    /**
     * Takes the same fields as setUserAddress, with the address identifier first. Because every
     * parameter is a String, a swapped argument still compiles, so the order must match RequestApi
     * exactly.
     */
    fun editUserAddress(address: String, member_id: String, province_name: String, city_name: String, county_name: String, detailed_address: String, phone: String, consignee: String, is_default: String): Observable<String> {
        return requestApi6005.editUserAddress(address, member_id, province_name, city_name, county_name, detailed_address, phone, consignee, is_default)
    }

    fun findUserAddress(member_id: String, address: String): Observable<String> {
        return requestApi6005.findUserAddress(member_id, address)
    }

    fun deleteUserAddress(member_id: String, address: String): Observable<String> {
        return requestApi6005.deleteUserAddress(member_id, address)
    }

    fun getDefaultUserAddress(member_id: String): Observable<String> {
        return requestApi6005.getDefaultUserAddress(member_id)
    }

    /*
    * 健康商城购买
    * */
    fun productPurchase(member_id: String, member_address: String, order: String, remark: String): Observable<String> {
        // The trailing "0" is fixed here, as in placeOrder.
        return requestApi6005.productPurchase(member_id, member_address, order, remark, "0")
    }

    /*
    * 健康朋友圈
    * */
    fun GetList(findContent: String, type: String, page: String, pagesize: String, memberId: String): Observable<String> {
        // Sends search text, type, paging and memberId. GetSelfDynamicList, by contrast, takes
        // only member_id and paging.
        return requestApi6005.GetList(findContent, type, page, pagesize, memberId)
    }

    fun dynamicAgree(memberId: String, dynamicId: String):Observable<String> {
        return requestApi6005.dynamicAgree(memberId, dynamicId)
    }

    fun GetSelfDynamicList(member_id: String,  page: String, pagesize: String): Observable<String> {
        return requestApi6005.GetSelfDynamicList(member_id,  page, pagesize)
    }

    fun setDynamicDelete(member_id: String, dynamic_id: String): Observable<String> {
        return requestApi6005.setDynamicDelete(member_id, dynamic_id)
    }

    fun findDynamicInfo(member_id: String, dynamic_id: String): Observable<String> {
        return requestApi6005.findDynamicInfo(member_id, dynamic_id)
    }

    /*
    * 订单
    * */

    fun myOrderList(member_id: String,order_status: String,page: String ,pagesize: String): Observable<String> {
        // Forwards the status filter and the paging strings in the order RequestApi declares them.
        return requestApi6005.myOrderList(member_id, order_status, page, pagesize)
    }

    fun setMyOrderCancellation(member_id: String, order_code: String): Observable<String> {
        return requestApi6005.setMyOrderCancellation(member_id, order_code)
    }

    fun setMyOrderConfirmReceipt(member_id: String, order_code: String): Observable<String> {
        return requestApi6005.setMyOrderConfirmReceipt(member_id, order_code)
    }

    fun getMyOrderInfo(member_id: String, order_code: String): Observable<String> {
        return requestApi6005.getMyOrderInfo(member_id, order_code)
    }

    fun setMyOrderDelete(member_id: String, order_code: String): Observable<String> {
        return requestApi6005.setMyOrderDelete(member_id, order_code)
    }

    /*
    * 售后服务
    * */
    fun articleAfterServiceGetList(): Observable<String> {
        // Takes no arguments and requests the whole list. findArticleAfterService then fetches a
        // single entry by id.
        return requestApi6005.articleAfterServiceGetList()
    }

    fun findArticleAfterService(id: String): Observable<String> {
        return requestApi6005.findArticleAfterService(id)
    }

    /*
    * 帮助
    * */
    fun articleHelpGetList(): Observable<String> {
        // Follows the same list-then-detail pattern as the after-sales pair, with findArticleHelp
        // taking the id.
        return requestApi6005.articleHelpGetList()
    }

    fun findArticleHelp(id: String): Observable<String> {
        return requestApi6005.findArticleHelp(id)
    }

    /*
    * 商城支付
    * */
    fun productPay(member_id: String, out_trade_no: String): Observable<String> {
        // Sends the member and out_trade_no. As with every method here, the caller parses the
        // response string.
        return requestApi6005.productPay(member_id, out_trade_no)
    }
}
