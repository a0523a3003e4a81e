package com.xs.xszs.bean

/**
 * @Description agentBillList 账单日实体   billMonth 账单月份    expenditure 支出     income 收入
 */
data class AgentBillBean(
    val agentBillList: List<BillDayBean>?,
    val billMonth: String?,
    val expenditure: String?,
    val income: String?
)
