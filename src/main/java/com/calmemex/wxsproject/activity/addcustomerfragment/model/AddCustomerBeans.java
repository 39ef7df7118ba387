package com.calmemex.wxsproject.activity.addcustomerfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of customer/setData and customer/editData: only the code (200 = saved) and the message to show.
 */
public class AddCustomerBeans extends CurrencyBeans {
}
