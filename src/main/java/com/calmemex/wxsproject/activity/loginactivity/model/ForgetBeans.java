package com.calmemex.wxsproject.activity.loginactivity.model;

import com.calmemex.wxsproject.activity.myorderlist.model.CurrencyBeans;

/**
 * Answer of /ApiConsole/mp/forgetPasswd: code 200 means the password was reset.
 */
public class ForgetBeans extends CurrencyBeans {
}
