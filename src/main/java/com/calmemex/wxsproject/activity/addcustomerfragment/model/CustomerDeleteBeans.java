package com.calmemex.wxsproject.activity.addcustomerfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of customer/delimg: only the code (200 = deleted) and the message.
 */
public class CustomerDeleteBeans extends CurrencyBeans {
}
