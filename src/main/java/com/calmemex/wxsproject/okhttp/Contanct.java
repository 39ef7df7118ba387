/*
 * Holds constants for the HTTP layer: a flag, a base address and the relative API paths for login,
 * user info, home page, version, dynamics, addresses, goods orders and withdrawals.
 */
package com.calmemex.wxsproject.okhttp;

public class Contanct
{
    /**
     * isSouce is a compile-time constant false, so any code that branches on it is fixed at build
     * time.
     */
    public static final boolean isSouce = false;
    public static final String imagepath = "http://203.0.113.10:80/";
    /**
     * Every path below begins with a slash and is relative to a server base address.
     */
    public static final String reglogin="/ApiConsole/mp/reglogin";//登录
    public static final String myinfo="/ApiConsole/mp/myinfo";//用户信息
    public static final String Userdestroy="/ApiConsole/mp/Userdestroy";//注销账号信息
    public static final String goodsIndex="/ApiConsole/index/goodsIndex";//首页信息

    public static final String Version="/ApiConsole/index/Version";//版本

    /***********动态*********/
    public static final String CommonList="/ApiConsole/dynamic/CommonList";//动态列表

    public static final String Messageadd="/ApiConsole/dynamic/Messageadd";//评论和吐槽
    public static final String dynamicAgree="/ApiConsole/dynamic/dynamicAgree";//动态点赞操作

    public static final String delimg="/ApiConsole/customer/delimg";//删除私聊背景图片

    //地址模块
    public static final String getDefaultUserAddress="/ApiConsole/memberAddress/getDefaultUserAddress";//根据用户id获取一个默认收货地址

//商品订单
    public static final String goodsinfo="/ApiConsole/course/goodsinfo";//获取主播商品信息
    /**
     * productPurchase fetches the order details before placeOrder creates the order.
     */
    public static final String productPurchase="/ApiConsole/order/productPurchase";//获取商品立即购买的订单详情
    public static final String placeOrder="/ApiConsole/order/placeOrder";//产生订单
    public static final String getmygoldlist="/ApiConsole/order/getmygoldlist";//获取我的支付订单列表


//提现列表
    public static final String Withdraw="/ApiConsole/mp/Withdraw";//用户提现
    public static final String Withdrawalrecord="/ApiConsole/mp/Withdrawalrecord";//提现记录


}
