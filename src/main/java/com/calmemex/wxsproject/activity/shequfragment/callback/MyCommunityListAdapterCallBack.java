/*
 * Lets the own-posts list report a like toggle or a delete for one item, each with a flag string.
 */
package com.calmemex.wxsproject.activity.shequfragment.callback;

import com.calmemex.wxsproject.activity.shequfragment.model.SelfDynamicListBeans;

public interface MyCommunityListAdapterCallBack {
    //点赞，取消点赞的回调
    void changeAgree(SelfDynamicListBeans.DataBean.ListBean itemDataBean, String flag);

    //删除的回调
    void deleteItem(SelfDynamicListBeans.DataBean.ListBean itemDataBean, String flag);
}
