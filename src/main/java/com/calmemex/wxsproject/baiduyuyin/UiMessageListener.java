/*
 * Subclass of MessageListener that adds no members.
 */
package com.calmemex.wxsproject.baiduyuyin;

public class UiMessageListener extends MessageListener {
}
