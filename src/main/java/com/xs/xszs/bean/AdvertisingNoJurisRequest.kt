package com.xs.xszs.bean

import com.xs.xszs.base.XsConstant

data class AdvertisingNoJurisRequest(
    val countyName: String? = XsConstant.AppConfig.mLocation.county
)
