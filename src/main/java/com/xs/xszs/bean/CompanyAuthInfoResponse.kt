package com.xs.xszs.bean

/**
 * Every field, imgInfos included, is nullable, and the licence validity dates stay plain Strings,
 * so callers must null-check and parse them.
 */
data class CompanyAuthInfoResponse(
    val companyStatus: String?, // 审核状态
    val companyRemark: String?, // 审核备注
    val accountName: String?, // 银行户名
    val bankBranch: String?, // 开户银行-支行
    val bankName: String?, // 开户银行-总行
    val bankNo: String?, // 开户银行-支行编号
    val busLicName: String?, // 企业名称
    val busLicNum: String?, // 营业证号
    val busLicValidation: String?, // 营业证有效期
    val busLicValidationStart: String?, // 营业证有效期起始日
    val cardNo: String?, // 银行账户
    val parentBankNo: String?, // 开户银行-总行编号
    val reservedMobile: String?, // 预留手机号
    val userRealName: String?, // 对公法定代表人
    val imgInfos: List<ImageInfo>?
)
