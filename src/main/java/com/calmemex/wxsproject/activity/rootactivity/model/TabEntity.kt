/*
 * Adapts a tab's title and its selected and unselected icon resource ids to the CustomTabEntity
 * interface, returning each value unchanged.
 */
package com.calmemex.wxsproject.activity.rootactivity.model

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity(var title:String,private val selectedIcon:Int,private val unSelectedIcon:Int):CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
