/*
 * Click callback that opens the activity's unbind dialog for the captured terminal's device
 * number, ignoring the tapped view.
 */
package com.xs.xszs.ui.terminal

import android.widget.TextView
import com.xs.xszs.bean.TerminalBindBean

internal class BroadcastTerminalUnbindClick(
    private val activity: TerminalManagementActivity,
    private val bean: TerminalBindBean,
) : Function1<TextView, Unit> {
    override fun invoke(it: TextView) {
        activity.unbindEditDialog(bean.devNo)
    }
}
