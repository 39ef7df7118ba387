package com.calmemex.wxsproject.activity.shequfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of dynamic/Messageadd (posting a comment).
 */
public class PinlunFabuBenas extends CurrencyBeans {
}
