/*
 * Dialog cancel handler that does nothing when invoked.
 */
package com.xs.xszs.ui.main.fragment

import android.content.DialogInterface

internal object MineFragmentV2RealNameAuthCancelClick : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {}
}
