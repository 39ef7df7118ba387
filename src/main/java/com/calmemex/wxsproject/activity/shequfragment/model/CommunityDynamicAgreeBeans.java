package com.calmemex.wxsproject.activity.shequfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of dynamic/dynamicAgree (like or unlike).
 */
public class CommunityDynamicAgreeBeans extends CurrencyBeans {
}
