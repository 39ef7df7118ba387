package com.calmemex.wxsproject.activity.shequfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of publishing a post.
 */
public class CommunityAddJavaBeans extends CurrencyBeans {
}
