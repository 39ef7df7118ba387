package com.calmemex.wxsproject.activity.shopfragment.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of trolley/addTrolley.
 */
public class CommodityAddGwcBeans extends CurrencyBeans {
}
