/*
 * Holds the details returned when a shop's verification record is queried, including shop and
 * address data, business licence and ID card data, photo URLs, and review and spot-check results.
 */
package com.xs.xszs.bean

/**
 * Every field is a nullable String, so any value the response leaves out is null, and flags and
 * statuses are kept as raw text. Only shopPer, certNo and the two ID card photo fields are var and
 * can be reassigned after construction. Equality, hashCode and copy cover every field.
 */
data class QueryVerifyDetailInfoResponseBean(
    //商铺名字
    val shopName: String?,
    //经营类目名称
    val mccName: String?,
    //门店类型
    val shopType: String?,
    val isSupportEngagePic: String?,
    //有无资质
    val isauth: String?,
    //审核状态
    val applyStatus: String?,
    //法人或个人的身份证号
    val idNo: String?,
    //个人或法人的身份证地址
    val certAddress: String?,
    //个人或法人的身份证有效期起始时间
    val certStartTime: String?,
    //个人或法人的身份证有效期结束时间
    val certEndTime: String?,
    //抽查状态
    val spotCheckStatus: String?,
    //营业执照照片url
    val busLicPicUrl: String?,
    val busLicName: String?,
    val operationAddrInfo: String?,
    //营业执照号
    val busLicNum: String?,
    //法人身份证姓名
    val realName: String?,
    //抽查备注
    val spotCheckRemark: String?,
    //营业执照有效期起始时间
    val busLicValidationStart: String?,
    //营业执照有效期结束时间
    val busLicValidation: String?,
    //照片审核状态
    val picCheckStatus: String?,
    val shopHeaderPicUrl: String?,
    val cashierDeskPicUrl: String?,
    //审核失败原因
    val checkRefuseMessage: String?,
    val businessPremisesPicUrl1: String?,
    val businessPremisesPicUrl2: String?,
    //手持身份证照片URL
    val handheldIDCardPicUrl: String?,
    //商铺地址对应的  省份名称
    val operationAddrProvinceName: String?,
    //商铺地址对应的  城市名称
    val operationAddrCityName: String?,
    //商铺地址对应的  区域名称
    val operationAddrRegionName: String?,
    //结算类型
    val settleAccountType: String?,
    var shopPer: String?,
    //证件号
    var certNo: String?,

    //身份证正面
    var nonPerFrontOfIdCard: String?,
    //身份证反面
    var nonPerBackOfIdCard: String?,
    val authorizationUrl: String?,
    val checkPicRemark: String?,
    //手持身份证附加授权书
    val handheldAuthorizationUrl: String?
)
