package com.calmemex.wxsproject.activity.myactivitys.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of customer/setDelete: only the code and the message to show.
 */
public class CustomerDeleteBeans extends CurrencyBeans {
}
