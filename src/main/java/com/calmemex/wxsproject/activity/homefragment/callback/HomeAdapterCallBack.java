package com.calmemex.wxsproject.activity.homefragment.callback;

import com.calmemex.wxsproject.activity.shequfragment.model.CommunityListBeans;

/**
 * 首页动态列表点赞状态改变的回调
 */
public interface HomeAdapterCallBack {
    //点赞，取消点赞的回调: type "1" 点赞, "0" 取消点赞
    void changeAgree(CommunityListBeans.DataBean.ListBean data, String type);
}
