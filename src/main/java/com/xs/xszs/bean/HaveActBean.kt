/*
 * Holds ownFlag and showAcType as nullable strings, compared and copied by value as a data class.
 */
package com.xs.xszs.bean

data class HaveActBean(
    val ownFlag: String?,
    val showAcType: String?
)
