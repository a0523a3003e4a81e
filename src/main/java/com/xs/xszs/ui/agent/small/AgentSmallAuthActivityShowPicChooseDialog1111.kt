package com.xs.xszs.ui.agent.small

internal class AgentSmallAuthActivityShowPicChooseDialog1111(private val activity: AgentSmallAuthActivity): () -> Unit {
    override fun invoke() {
        activity.idCardRecognition()
    }
}
