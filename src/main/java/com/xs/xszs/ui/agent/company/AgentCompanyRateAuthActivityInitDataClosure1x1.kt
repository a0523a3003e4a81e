package com.xs.xszs.ui.agent.company

import android.widget.RelativeLayout

internal object AgentCompanyRateAuthActivityInitDataClosure1x1 : (RelativeLayout?) -> Unit {
    override fun invoke(layout: RelativeLayout?) {
    }
}
