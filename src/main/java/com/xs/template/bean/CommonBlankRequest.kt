package com.xs.template.bean

/** 全局无请求参数类 */
class CommonBlankRequest
