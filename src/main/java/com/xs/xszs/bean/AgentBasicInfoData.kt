package com.xs.xszs.bean

/**
 * 基础商户信息
 * @property accountType String? 账户类型（1、系统账户；2、普通员工；3、商户）
 * @property phone String? 商户手机号
 * @property email String? 商户邮箱
 * @property busLicName String? 商户名称
 * @property busContact String? 联系人姓名
 * @property busPhone String? 联系人电话
 * @property userName String? 用户名
 * @property checkStatus String? 校验手机号和邮箱是否重复状态（0未检测，1未通过，2已通过，不能为空）
 * @property auditStatus String? 商户审核状态（0待提交资料1未通过:审核未通过请修改，2审核已通过3：审核中，不能为空）
 * @property orgName String? 提单机构名称
 * @property orgNo String? 机构编号
 * @property orgType String? 机构类型
 * @property companyStatus String? 账户认证情况（0 未认证，1已认证待入账，2已认证已入账
 * @property recommendationCode String? 推荐码
 * @property settleCard String? 结算卡号
 * @property settleCardStatus String? 结算卡审核状态（）： 0：未审核。1: 已通过 2：审核中，3:未通过，4:未认证 ，不能为空
 */
data class AgentBasicInfoData(
    val accountType: String?,
    val phone: String?,
    val email: String?,
    val busLicName: String?,
    val busContact: String?,
    val busPhone: String?,
    val userName: String?,
    val checkStatus: String?,
    val auditStatus: String?,
    val orgName: String?,
    val orgNo: String?,
    val orgType: String?,
    val companyStatus: String?,
    val recommendationCode: String?,
    val settleCard: String?,
    val settleCardStatus: String?
)
