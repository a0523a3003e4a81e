package com.xs.xszs.bean

/**
 * Every field may be null, so code and parentCode lookups must handle missing values.
 */
data class ProvinceBean(
    val code: String?,//下级id
    val lvl: String?,//级别
    val name: String?,//省份
    val packAgeMac: String?,
    val parentCode: String?//国家ID
)
