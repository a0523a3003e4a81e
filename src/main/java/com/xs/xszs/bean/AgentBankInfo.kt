package com.xs.xszs.bean

/**
 * 结算卡
 * @property bankName String? 户名
 * @property accountName String? 账户
 * @property cardNo String? 卡号
 * @property bankAccountType String? 账户类型  对公 ，对私
 * @property cardCheckStatus String? 卡校验状态  0 未验证，1 验证中，2 已验证，3 验证失败
 * @property cardType String? 卡类型  DEBIT 借贷，CREDIT
 * @property bankBranchName String? 支行名称，对公必填
 * @property bankBranchNo String? 支行行号，(银行卡别名ID查询)
 * @property bankNo String? 银行联号，对公必填 （银行卡别名ID查询）
 * @property parentBankNo String? 父别名联号 （银行卡别名ID查询）
 * @property bankCode String? 银行代码
 * @property id String? 卡唯一id , 编辑时提交
 * @property cardUrl String? 上传的图片集合，只有编辑时提交
 */
data class AgentBankInfo(
    val bankName: String?,
    val accountName: String?,
    val cardNo: String?,
    val bankAccountType: String?,
    val cardCheckStatus: String?,
    val cardType: String?,
    val bankBranchName: String?,
    val bankBranchNo: String?,
    val bankNo: String?,
    val parentBankNo: String?,
    val bankCode: String?,
    var id: String?,
    var cardUrl: String?
)
