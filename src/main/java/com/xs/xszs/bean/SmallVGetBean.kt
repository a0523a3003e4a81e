/*
 * Pairs a shop property with a shop id, and both fields stay reassignable.
 */
package com.xs.xszs.bean

data class SmallVGetBean(
    var shopProperty: String?,
    var shopId: String?
)
