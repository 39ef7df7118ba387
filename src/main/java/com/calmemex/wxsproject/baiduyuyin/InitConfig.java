/*
 * Declares an empty class with no fields and no methods.
 */
package com.calmemex.wxsproject.baiduyuyin;

public class InitConfig {
}
