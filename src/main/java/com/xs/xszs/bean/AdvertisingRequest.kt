/*
 * Ad request where product type and slot have no default and must be passed; the slot is a String
 * here, and the county defaults to the current location.
 */
package com.xs.xszs.bean

import com.xs.xszs.base.XsConstant

data class AdvertisingRequest(
    val productType: String?,//产品类型
    val advertisingSpace: String?,//广告位
    val countyName: String? = XsConstant.AppConfig.mLocation.county//区域
)
