/*
 * Holds two nullable status strings and implements java.io.Serializable.
 */
package com.xs.xszs.bean

import java.io.Serializable

data class CheckCorporateCardBean(
    val payStatus: String?,
    val payStatusError: String?
) : Serializable
