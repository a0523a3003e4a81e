package com.xs.template.net

/** 标注在接口方法上：该请求以明文 JSON 发送，不加密 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ParamNotEncrypt
