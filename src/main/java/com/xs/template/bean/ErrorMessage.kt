package com.xs.template.bean

import java.io.Serializable

/**
 * CODE 具体错误类型（不唯一）
 * CONTENT 具体错误内容
 */
data class ErrorMessage(var code: String?, var content: String?) : Serializable
