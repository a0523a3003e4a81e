package com.xs.xszs.bean

/**
 * Every field is nullable, so unset values stay null; equals and hashCode also follow imgInfos'
 * current contents.
 */
data class CompanyAuthRequest(
    val accountName: String?,//账户名
    val bankBranch: String?,//支行
    val bankName: String?,//银行
    val bankNo: String?,//卡号
    val bankCode: String?,
    val busLicName: String?,//营业执照名称
    val busLicNum: String?,//营业执照编号
    val busLicValidation: String?,//营业期限
    val busLicValidationStart: String?,//营业期限（开始）
    val cardNo: String?,//法人身份证号
    val parentBankNo: String?,
    val reservedMobile: String?,//手机号
    val userRealName: String?,//法人真实姓名
    val imgInfos: MutableList<ImageInfo>?,//图片信息
)
