/*
 * Holds a first-version reply: data, a numeric code and a message.
 */
package com.xs.template.bean

import java.io.Serializable

/**
 * @Description:第一版的标准返回结构
 *
 * {
 * "data": { ... },
 * "code": 200,
 * "message": "调用成功"
 * }
 */
class CommonResponseV1<out T>(
    val data: T,
    val code: Int,
    val message: String
) : Serializable {

    /**
     * 针对返回成功，判断的方式：code为200
     */
    fun isSuccess(): Boolean {
        // Any other code, even another 2xx, counts as failure.
        return this.code == 200
    }
}
