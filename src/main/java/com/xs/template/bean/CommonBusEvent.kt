package com.xs.template.bean

/**
 * @Description:EventBus的消息
 */
data class CommonBusEvent(val code: EventCode, val msg: String? = null, val obj: Any? = null)
