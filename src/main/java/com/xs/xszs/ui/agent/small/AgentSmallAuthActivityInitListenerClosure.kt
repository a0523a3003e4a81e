package com.xs.xszs.ui.agent.small

import android.view.View

internal object AgentSmallAuthActivityInitListenerClosure: (View?) -> Unit {

    override fun invoke(it: View?) {
        // Click does nothing
    }
}
