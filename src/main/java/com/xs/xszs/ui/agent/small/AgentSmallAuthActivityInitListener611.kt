package com.xs.xszs.ui.agent.small

import android.widget.TextView
import com.xs.xszs.widget.BottomDialog

internal class AgentSmallAuthActivityInitListener611(private val dialog: BottomDialog) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        dialog.dismiss()
    }
}
