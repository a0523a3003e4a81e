package com.xs.template.bean

/**
 * @Description: 通用的请求基础类
 */
data class CommonRequest<T>(val meta: RequestMeta, val data: T, val page: RequestPage? = null)
