package com.xs.xszs.bean

/**
 * Every field is a nullable String defaulting to null, so an empty instance can be built and
 * filled in step by step. Coordinates and validity dates stay as unchecked text. Because the
 * fields are var, equals and hashCode change whenever any field is reassigned.
 */
data class CompanyLicenseRequest(
    var busLicName: String? = null, //营业执照名称
    var busLicNum: String? = null, //统一社会信用码
    var busLicPicUrl: String? = null, //营业执照照片url
    var mccCode: String? = null, //经营类型
    var latitude: String? = null, //纬度
    var longitude: String? = null, //经度
    var payerAddress: String? = null, //经营详细地址
    var payerDistrict: String? = null, //经营地址对应的区
    var payerCity: String? = null, //经营地址对应的市
    var payerProvince: String? = null, //经营地址所属省
    var shopName: String? = null, //门店名称
    var shopProperty: String? = null, //门店性质
    var shopId: String? = null, //门头照编号
    var busLicValidationStart: String? = null, //营业执照有效期开始时间
    var busLicValidation: String? = null, //营业执照有效期结束时间
    var settleAccountType: String? = null, //账户属性
    var shopPer: String? = null, //对私照片
    var certNo: String? = null, //法人身份证号码
    var nonPerFrontOfIdCard: String? = null, //法人身份证正面照地址
    var nonPerBackOfIdCard: String? = null, //法人身份证反面照地址
    var certNoValidationStart: String? = null, //法人身份证有效期开始时间
    var certNoValidation: String? = null, //法人身份证有效期结束时间
    var certNoAddress: String? = null, //注册地址
    var authorizationTmpUrl: String? = null, //法人与收款银行账户不一致授权函链接
    var authorizationUrl: String? = null, //法人与一致帐户授权函链接
    var handheldAuthorizationUrl: String? = null, //手持授权函链接
    var licAuthStatus: String? = null //法人与收款银行账户是否一致
)
