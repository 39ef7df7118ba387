/*
 * Declares the Retrofit service for the app's backend: each method maps one HTTP endpoint, its
 * annotations give the verb, path and parameters, and every call returns the raw response body as
 * an RxJava 2 Observable<String>, so parsing is left to subscribers. GET methods pass arguments as
 * @Query pairs in the URL, while @FormUrlEncoded POST methods send @Field pairs in the request
 * body. Counts, page numbers, ids and flags all travel as strings, so callers convert them before
 * calling. Nothing is sent until Retrofit builds an implementation and a caller subscribes, and
 * each subscription runs the request again. The companion holds a base address string that Kotlin
 * and Java code can both read.
 */
package com.calmemex.wxsproject.base.api

import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit turns this interface into a working client at runtime. The Retrofit instance that
 * creates it needs an RxJava 2 call adapter for the Observable return types and a converter able
 * to produce String bodies, or the first call of a method throws. Paths that start with a slash
 * resolve from the host root and drop any path in the base URL. The one relative path,
 * banner/json, is appended to the base URL's path instead. The server receives the names given in
 * the annotations, not the Kotlin parameter names.
 */
interface RequestApi {

    /**
     * An interface can't hold state, so the mutable base address lives in this companion. Kotlin
     * code reads it as RequestApi.HOOT6005, and Java code reaches it through RequestApi.Companion.
     */
    companion object {
        /**
         * A var, so any code may replace the address at runtime, but only readers that come
         * afterwards see the change. A Retrofit instance keeps the base URL it was built with. The
         * explicit port 80 is the default for http.
         */
        var HOOT6005 : String = "http://203.0.113.10:80"    //基地址
        @JvmName("hoot6005Url") fun getHOOT6005(): String = HOOT6005
    }


        //首页接口--首页轮播图
        //    /ApiConsole/index/index

        @GET("/ApiConsole/index/index")
        fun getbanner(): Observable<String>



        //首页接口--详情页数据
        @GET("/ApiConsole/index/goodsIndex")
        fun getGoodsIndex(@Query("orderly") orderly: String, @Query("page") page: String, @Query("pagesize") pagesize: String, @Query("type") type: String): Observable<String>

        //首页接口--产品分类
        //    /ApiConsole/index/goods_type
        @GET("/ApiConsole/index/goods_type")
        fun getGoodsType(): Observable<String>



        //产品接口--产品详情页
        //    /ApiConsole/course/goodsinfo?code_sn：产品代码
        @GET("/ApiConsole/course/goodsinfo")
        fun getGoodsInfo(@Query("code_sn") code_sn: String): Observable<String>



        //动态接口--获取动态列表
        @POST("/ApiConsole/dynamic/GetList")
        @FormUrlEncoded
        fun GetList(@Field("find_content") findContent: String, @Field("type") type: String,@Field("page") page: String,@Field("pagesize") pagesize: String,@Field("member_id") memberId: String): Observable<String>

        //动态接口--动态获赞
        @POST("/ApiConsole/dynamic/dynamicAgree")
        @FormUrlEncoded
        fun dynamicAgree(@Field("member_id") memberId: String, @Field("dynamic_id") dynamicId: String): Observable<String>

        //动态接口--获取个人中心的动态列表
        @POST("/ApiConsole/dynamic/GetSelfDynamicList")
        @FormUrlEncoded
        fun GetSelfDynamicList(@Field("member_id") memberId: String, @Field("page") page: String,@Field("pagesize") pagesize: String): Observable<String>

        //动态接口--查看指定的动态信息
        @POST("/ApiConsole/dynamic/findDynamicInfo")
        @FormUrlEncoded
        fun findDynamicInfo(@Field("member_id") memberId: String, @Field("dynamic_id") dynamicId: String): Observable<String>

        //动态接口--删除动态
        @POST("/ApiConsole/dynamic/setDynamicDelete")
        @FormUrlEncoded
        fun setDynamicDelete(@Field("member_id") memberId: String, @Field("dynamic_id") dynamicId: String): Observable<String>

//        /api/user/login
        @FormUrlEncoded
        @POST("/api/user/login")
        fun postLogin(@Field("username") username: String, @Field("password") password: String): Observable<String>

        //        /api/dtmanna/usshopproshow
        @GET("/api/dtmanna/usshopproshow?shopkeeperID=121&disanalogy=1&PageSize=10&PageNo=1")
        fun getusshopproshow(): Observable<String>

        /**
         * The fixed query string in the annotation is sent on every call, and Retrofit appends the
         * num argument after it, giving a URL of the form path?…&deviceModel=PRO%205&num=<value>.
         * The %20 is already encoded in the template and Retrofit keeps it as written, so the
         * server reads it as a space. The num value, by contrast, is encoded by Retrofit. None of
         * the fixed values are parameters, so changing any of them means editing the annotation.
         */
        @GET("/api/v2/feed?date=1555117200000&udid=d2807c895f0348a180148c9dfa6f2feeac0781b5&deviceModel=PRO%205")
        fun getHomeData(@Query("num") num: String): Observable<String>

        @GET("/ApiConsole/articleAfterService/getList")
        fun articleAfterServiceGetList(): Observable<String>

        /**
         * Here the id travels as a URL query parameter, while findArticleHelp sends its id as a
         * form field in a POST body. So the two detail calls are not interchangeable, even though
         * both take one string. Retrofit URL-encodes the value, and because it is a non-null
         * Kotlin String it can't be null.
         */
        @GET("/ApiConsole/articleAfterService/findArticleAfterService")
        fun findArticleAfterService(@Query("id") id: String): Observable<String>

        //        /ApiConsole/articleHelp/getList
        @POST("/ApiConsole/articleHelp/getList")
        fun articleHelpGetList(): Observable<String>

        //        /ApiConsole/articleHelp/findArticleHelp?id：文章ID
        @POST("/ApiConsole/articleHelp/findArticleHelp")
        @FormUrlEncoded
        fun findArticleHelp(@Field("id") id: String): Observable<String>

        //        /ApiConsole/customer/setData添加代理客户/参会人员/意见领袖
        @POST("/ApiConsole/customer/setData")
        @FormUrlEncoded
        fun addCustomer(@Field("member_id") member_id: String, @Field("name") name: String, @Field("sex") sex: String,
                        @Field("phone_number") phone_number: String, @Field("address") address: String, @Field("orderly") orderly: String): Observable<String>

        //        /ApiConsole/customer/editData修改代理客户/参会人员/意见领袖
        @POST("/ApiConsole/customer/editData")
        @FormUrlEncoded
        fun editData(@Field("id") id: String, @Field("member_id") member_id: String, @Field("name") name: String, @Field("sex") sex: String,
                     @Field("phone_number") phone_number: String, @Field("address") address: String, @Field("orderly") orderly: String): Observable<String>

        //        /ApiConsole/customer/setDelete删除代理客户/参会人员/意见领袖
        @POST("/ApiConsole/customer/setDelete")
        @FormUrlEncoded
        fun deleteCustomer(@Field("id") id: String, @Field("member_id") member_id: String): Observable<String>

        //        /ApiConsole/customer/getlist
        @POST("/ApiConsole/customer/getlist")
        @FormUrlEncoded
        fun getlist(@Field("member_id") member_id: String, @Field("name") name: String, @Field("page") page: String, @Field("pagesize") pagesize: String): Observable<String>

        //        /ApiConsole/customer/findCustomer
        @POST("/ApiConsole/customer/findCustomer")
        @FormUrlEncoded
        fun customerDetails(@Field("id") id: String, @Field("member_id") member_id: String): Observable<String>

        //        /ApiConsole/trolley/addTrolley加入购物车
        @POST("/ApiConsole/trolley/addTrolley")
        @FormUrlEncoded
        fun addTrolley(@Field("member_id") member_id: String, @Field("code_sn") code_sn: String, @Field("purchase_number") purchase_number: String): Observable<String>

        //        /ApiConsole/trolley/deleteTrolley 购物车删除
        @POST("/ApiConsole/trolley/deleteTrolley")
        @FormUrlEncoded
        fun deleteTrolley(@Field("member_id") member_id: String, @Field("trolley") trolley: String): Observable<String>

        //        /ApiConsole/trolley/editTrolley购物车修改
        @POST("/ApiConsole/trolley/editTrolley")
        @FormUrlEncoded
        fun editTrolley(@Field("member_id") member_id: String, @Field("trolley") trolley: String, @Field("purchase_number") purchase_number: String): Observable<String>

        //        /ApiConsole/trolley/trolleyList购物车列表
        @POST("/ApiConsole/trolley/trolleyList")
        @FormUrlEncoded
        fun trolleyList(@Field("member_id") member_id: String): Observable<String>

        //        /ApiConsole/order/placeOrder立即购买
        @POST("/ApiConsole/order/placeOrder")
        @FormUrlEncoded
        fun placeOrder(@Field("member_id") member_id: String, @Field("code_sn") code_sn: String, @Field("amounts") amounts: String, @Field("is_gold_conversion") is_gold_conversion: String): Observable<String>

        //        /ApiConsole/order/trolleyPlaceOrder购物车立即购买
        @POST("/ApiConsole/order/trolleyPlaceOrder")
        @FormUrlEncoded
        fun trolleyPlaceOrder(@Field("member_id") member_id: String, @Field("trolley") trolley: String): Observable<String>

        //        /ApiConsole/order/productPurchase购物车立即购买详情
        @POST("/ApiConsole/order/productPurchase")
        @FormUrlEncoded
        fun productPurchase(@Field("member_id") member_id: String, @Field("member_address") member_address: String, @Field("order") order: String,
                            @Field("remark") remark: String, @Field("is_gold_conversion") is_gold_conversion: String): Observable<String>

        //        /ApiConsole/memberAddress/getAddress获取地址库
        @GET("/ApiConsole/memberAddress/getAddress")
        fun getAddressCity(@Query("address") address: String): Observable<String>

        //        /ApiConsole/memberAddress/setUserAddress设置用户地址
        @POST("/ApiConsole/memberAddress/setUserAddress")
        @FormUrlEncoded
        fun setUserAddress(@Field("member_id") member_id: String, @Field("province_name") province_name: String, @Field("city_name") city_name: String,
                           @Field("county_name") county_name: String, @Field("detailed_address") detailed_address: String, @Field("phone") phone: String,
                           @Field("consignee") consignee: String, @Field("is_default") is_default: String): Observable<String>

        //        /ApiConsole/memberAddress/getUserAddressList获取用户地址列表
        @POST("/ApiConsole/memberAddress/getUserAddressList")
        @FormUrlEncoded
        fun getUserAddressList(@Field("member_id") member_id: String): Observable<String>

        //        /ApiConsole/memberAddress/findUserAddress编辑查询地址
        @POST("/ApiConsole/memberAddress/findUserAddress")
        @FormUrlEncoded
        fun findUserAddress(@Field("member_id") member_id: String, @Field("address") address: String): Observable<String>

        //        /ApiConsole/memberAddress/setUserAddressDefault 设置默认地址
        @POST("/ApiConsole/memberAddress/setUserAddressDefault")
        @FormUrlEncoded
        fun setUserAddressDefault(@Field("member_id") member_id: String, @Field("address") address: String): Observable<String>

        //        /ApiConsole/memberAddress/getDefaultUserAddress 购买的默认地址
        @POST("/ApiConsole/memberAddress/getDefaultUserAddress")
        @FormUrlEncoded
        fun getDefaultUserAddress(@Field("member_id") member_id: String): Observable<String>

        //        /ApiConsole/memberAddress/deleteUserAddress 删除地址
        @POST("/ApiConsole/memberAddress/deleteUserAddress")
        @FormUrlEncoded
        fun deleteUserAddress(@Field("member_id") member_id: String, @Field("address") address: String): Observable<String>

        //ApiConsole/memberAddress/editUserAddress修改地址
        @POST("/ApiConsole/memberAddress/editUserAddress")
        @FormUrlEncoded
        fun editUserAddress(@Field("address") address: String, @Field("member_id") member_id: String, @Field("province_name") province_name: String, @Field("city_name") city_name: String,
                            @Field("county_name") county_name: String, @Field("detailed_address") detailed_address: String, @Field("phone") phone: String,
                            @Field("consignee") consignee: String, @Field("is_default") is_default: String): Observable<String>

        //        /ApiConsole/order/myOrderList我的订单列表
        @POST("/ApiConsole/order/myOrderList")
        @FormUrlEncoded
        fun myOrderList(@Field("member_id") member_id: String, @Field("order_status") order_status: String,@Field("page") page: String,@Field("pagesize") pagesize: String): Observable<String>

        //        /ApiConsole/order/getMyOrderInfo查询我的订单详情
        @POST("/ApiConsole/order/getMyOrderInfo")
        @FormUrlEncoded
        fun getMyOrderInfo(@Field("member_id") member_id: String, @Field("order_code") order_code: String): Observable<String>

        //        /ApiConsole/order/setMyOrderDelete删除我的订单
        @POST("/ApiConsole/order/setMyOrderDelete")
        @FormUrlEncoded
        fun setMyOrderDelete(@Field("member_id") member_id: String, @Field("order_code") order_code: String): Observable<String>

        //        /ApiConsole/order/setMyOrderCancellation申请售后，即取消订单
        @POST("/ApiConsole/order/setMyOrderCancellation")
        @FormUrlEncoded
        fun setMyOrderCancellation(@Field("member_id") member_id: String, @Field("order_code") order_code: String): Observable<String>

        //        /ApiConsole/order/setMyOrderConfirmReceipt确认收货
        @POST("/ApiConsole/order/setMyOrderConfirmReceipt")
        @FormUrlEncoded
        fun setMyOrderConfirmReceipt(@Field("member_id") member_id: String, @Field("order_code") order_code: String): Observable<String>

        //        /ApiConsole/alipay/AliPayApp跳转支付宝
        @POST("/ApiConsole/alipay/AliPayApp")
        @FormUrlEncoded
        fun productPay(@Field("member_id") member_id: String, @Field("out_trade_no") out_trade_no: String): Observable<String>

        //        /ApiConsole/mp/Sendmsgs获取短信验证码
        @POST("/ApiConsole/mp/Sendmsgs")
        @FormUrlEncoded
        fun postSendMsg(@Field("type") type: String, @Field("mobile") mobile: String, @Field("safe") safe: String): Observable<String>

        //        /ApiConsole/mp/reglogin注册登录
        @POST("/ApiConsole/mp/reglogin")
        @FormUrlEncoded
        fun postReglogin( @Field("mobile") mobile: String, @Field("password") password: String,@Field("code") code: String): Observable<String>
        //        /ApiConsole/mp/forgetPasswd忘记密码
        @POST("/ApiConsole/mp/forgetPasswd")
        @FormUrlEncoded
        fun forgetPasswd( @Field("mobile") mobile: String, @Field("password") password: String,@Field("code") code: String): Observable<String>

        //        /banner/json
        @GET("banner/json")
        fun getBanner(): Observable<String>
}
