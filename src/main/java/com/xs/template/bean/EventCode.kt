package com.xs.template.bean

/**
 * 消息类型
 */
enum class EventCode
