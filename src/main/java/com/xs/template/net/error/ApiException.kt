package com.xs.template.net.error

import java.io.IOException

/** 请求未能完成（如无网络） */
class ApiException(val code: Int, override val message: String) : IOException(message)
