/*
 * Subclass of MySyntherizer that adds no members.
 */
package com.calmemex.wxsproject.baiduyuyin;

public class NonBlockSyntherizer extends MySyntherizer {
}
