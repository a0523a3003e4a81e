/*
 * Holds one read-only nullable id; the constructor requires it, though null is allowed.
 */
package com.xs.xszs.bean

data class BankPubCardInfoBean(
    val id: String?
)
