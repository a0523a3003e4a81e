package com.xs.xszs.ui.agent.company

// 空回调
internal object AgentCompanyAuthSettlementActivityRequestClosure2 : () -> Unit {
    override fun invoke() {}
}
