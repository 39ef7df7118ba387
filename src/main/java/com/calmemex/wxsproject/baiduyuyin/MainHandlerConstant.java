/*
 * Integer message codes shared by implementers, such as MySyntherizer.
 */
package com.calmemex.wxsproject.baiduyuyin;

public interface MainHandlerConstant {
    int INIT_SUCCESS = 2;

    int PRINT = 0;

    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
}
