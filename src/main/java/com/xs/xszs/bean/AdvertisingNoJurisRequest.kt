/*
 * Ad request whose fields are all optional; the county defaults to XsConstant's current location
 * county, read each time an instance is built.
 */
package com.xs.xszs.bean

import com.xs.xszs.base.XsConstant

data class AdvertisingNoJurisRequest(
    val productType: String? = null,//产品类型
    val advertisingSpace: Int? = null,//广告位
    val countyName: String? = XsConstant.AppConfig.mLocation.county
)
