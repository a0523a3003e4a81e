package com.xs.xszs.ui.agent.company

internal class AgentCompanyAuthActivityOnActivityResultClosure(private val input: AgentCompanyAuthActivity) : () -> Unit {
    override fun invoke() {
        input.uploadIDCardPic()
    }
}
