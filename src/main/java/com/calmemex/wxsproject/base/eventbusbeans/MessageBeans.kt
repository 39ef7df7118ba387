package com.calmemex.wxsproject.base.eventbusbeans

/**
 * EventBus event carrying a plain message, e.g. "updata" after an order changed.
 */
class MessageBeans(val message: String)
