/*
 * Receives a long-pressed item and its position; returning true consumes the press.
 */
package com.calmemex.wxsproject.base.baseadapter

interface OnItemLongClickListener {
    fun onItemLongClick(obj: Any?, position: Int): Boolean
}
