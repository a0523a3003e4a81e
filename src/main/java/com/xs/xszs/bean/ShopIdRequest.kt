/*
 * Wraps a single shop id, typed as a nullable String.
 */
package com.xs.xszs.bean

data class ShopIdRequest (
    val shopId: String?
)
