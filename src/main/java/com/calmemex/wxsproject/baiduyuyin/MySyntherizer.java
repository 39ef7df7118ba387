/*
 * Class with no body of its own that takes the MainHandlerConstant codes.
 */
package com.calmemex.wxsproject.baiduyuyin;

public class MySyntherizer implements MainHandlerConstant {
}
