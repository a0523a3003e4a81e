/*
 * Opens a confirmation dialog when a list item's button is tapped, and passes the activity and
 * that item's bean on to SwipeCardReopenDialogInit.
 */
package com.xs.xszs.ui.terminal

import android.view.View
import com.htwt.xszs.R
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.widget.CommonDialog

/**
 * 列表项按钮点击。
 * 弹出确认 Dialog（CommonDialog）。
 */
class SwipeCardReopenClick(
    private val activity: TerminalManagementActivity,
    private val bean: TerminalBindBean
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Each tap builds a new dialog.
        CommonDialog(activity, R.style.UenCommonDialog, R.layout.pos_open_layout)
            .handle(SwipeCardReopenDialogInit(activity, bean))
            .show()
    }
}
