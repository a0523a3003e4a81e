package com.xs.xszs.bean

/**
 * Every field defaults to null, so a no-argument constructor exists and any field may stay null.
 */
data class MerchantDetailResponse(
    //经营范围
    var busLicScope: String? = null,
    //营业地址（执照地址）
    var busLicAddress: String? = null,
    //商家名称（执照名称）
    var busLicName: String? = null,
    //联系方式
    var mobile: String? = null,
    //店长姓名
    var nickName: String? = null,
    //商铺ID
    var shopId: String? = null,
    //开通时间
    var createTimes: String? = null,
    //商铺名称
    var shopName: String? = null,
    //商铺类型
    var shopType: String? = null,

    )
