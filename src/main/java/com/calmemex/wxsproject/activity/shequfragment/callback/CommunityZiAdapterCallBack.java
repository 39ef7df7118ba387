package com.calmemex.wxsproject.activity.shequfragment.callback;

import com.calmemex.wxsproject.activity.shequfragment.model.CommunityListBeans;

/**
 * 点赞状态改变的回调
 */
public interface CommunityZiAdapterCallBack {
    //点赞，取消点赞的回调
    void changeAgree(CommunityListBeans.DataBean.ListBean itemDataBean, String flag);
}
