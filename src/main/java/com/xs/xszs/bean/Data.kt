/*
 * Wraps a single nullable type string, compared and copied by value as a data class.
 */
package com.xs.xszs.bean

data class Data(
    val type: String?
)
