package com.xs.template.net.error

/** 服务端返回的业务错误 */
class ServerException(val code: String, override val message: String) : RuntimeException(message)
