/*
 * Picks a layout resource id for each item from the item and its position.
 */
package com.calmemex.wxsproject.base.baseadapter

/**
 * 布局分类
 */
interface MultipleType<T> {
    fun getLayoutId(item: T, position: Int): Int
}
