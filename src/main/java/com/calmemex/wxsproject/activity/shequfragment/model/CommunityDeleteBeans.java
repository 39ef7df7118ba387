package com.calmemex.wxsproject.activity.shequfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of dynamic/setDynamicDelete.
 */
public class CommunityDeleteBeans extends CurrencyBeans {
}
