package com.calmemex.wxsproject.utils.back;

/**
 * Answer of PickViewUtils: the chosen item and its position in the list.
 */
public interface PickviewCallBackT {
    void itemClick(String item, int position);
}
