package com.calmemex.wxsproject.activity.addressactivity.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of the address add, edit, default and delete requests: code (200 = done) and message.
 */
public class AddAddressBeans extends CurrencyBeans {
}
