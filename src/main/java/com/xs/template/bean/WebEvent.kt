package com.xs.template.bean

/**
 * 发给网页的 EventBus 消息
 * code 0：把 data 回调给网页的 js 方法；1：刷新网页
 */
data class WebEvent(val code: Int, val data: String? = null)
