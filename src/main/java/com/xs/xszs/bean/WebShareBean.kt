/*
 * Seven non-null strings; construction requires every field, and none has a default.
 */
package com.xs.xszs.bean

data class WebShareBean(
    val type: String,
    val src: String,
    val url: String,
    val title: String,
    val subtitle: String,
    val iconUrl: String,
    val callback: String
)
