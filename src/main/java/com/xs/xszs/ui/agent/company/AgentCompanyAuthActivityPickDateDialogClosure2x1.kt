package com.xs.xszs.ui.agent.company

import android.widget.TextView

//时间点击取消
internal class AgentCompanyAuthActivityPickDateDialogClosure2x1(private val activity: AgentCompanyAuthActivity): (TextView?) -> Unit {
    override fun invoke(it: TextView?) {
        activity.pvCustomTime?.dismiss()
    }
}
