/*
 * Holds three string key constants, each exposed to Java differently.
 */
package com.calmemex.wxsproject.base.api

object KotlinConstant {

    const val USER_ID:String = "userId"
    @JvmStatic
    val NEW_ID:String = "newId"

    @JvmField
    val IS_CACHE:String = "isCache"

}
