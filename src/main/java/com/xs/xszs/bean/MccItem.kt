package com.xs.xszs.bean

/**
 * MCC 三级分类中的一项
 */
data class MccItem(
    val code: String,
    val name: String
)
