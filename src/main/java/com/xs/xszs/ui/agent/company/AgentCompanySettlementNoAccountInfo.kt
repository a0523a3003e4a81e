/*
 * One shared instance whose invocation has no effect.
 */
package com.xs.xszs.ui.agent.company

// 空回调
internal object AgentCompanySettlementNoAccountInfo : () -> Unit {
    override fun invoke() {}
}
