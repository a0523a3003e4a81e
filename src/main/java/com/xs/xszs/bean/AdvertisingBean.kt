/*
 * Holds one advertisement's image, name, jump type and target, tab state and id, all as nullable
 * strings, and is Serializable.
 */
package com.xs.xszs.bean

import java.io.Serializable

data class AdvertisingBean(
    val advertisementImgUrl: String?,
    val jumpType: String?,
    val jumpInfo: String?,//跳转地址
    val advertisementName: String?,
    val primordialTopTabState: String?,
    val topTabStateName: String?,
    val advertisementInfoId: String?,//广告id
) : Serializable
