package com.calmemex.wxsproject.activity.Invitor.beans;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of mp/Withdraw: only the code and the message to show.
 */
public class MyGlodTixianBeans extends CurrencyBeans {
}
