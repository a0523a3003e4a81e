/*
 * Pairs two nullable strings, url and path; equality compares both.
 */
package com.xs.xszs.bean

data class UploadImageBean(
    val url: String?,
    val path: String?
)
