/*
 * Receives the clicked item, typed as Any, and its adapter position.
 */
package com.calmemex.wxsproject.base.baseadapter

interface OnItemClickListener {
    fun onItemClick(obj: Any?, position: Int)
}
