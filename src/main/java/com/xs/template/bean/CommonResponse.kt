package com.xs.template.bean

import java.io.Serializable

/**
 * @Description: 标准返回结构
 * @param meta: 头中的元数据
 * @param result: 数据区
 * @param message: 错误信息，CODE为错误类型,CONTENT为错误内容
 * @param page: 分页信息
 */
class CommonResponse<T>(
    val meta: ResponseMeta?,
    val result: T,
    var message: ErrorMessage?,
    val page: ResponsePage?
) : Serializable {

    /**
     * 针对返回成功，判断的方式：message是空
     */
    fun isSuccess(): Boolean {
        // Only a null message counts as success; meta.statusCode is ignored, and an ErrorMessage
        // with null code and content still means failure.
        return message == null
    }
}
