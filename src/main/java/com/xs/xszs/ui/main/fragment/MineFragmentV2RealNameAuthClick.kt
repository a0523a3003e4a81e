/*
 * Dialog click handler that opens AuthActivityV2 from the owner fragment's activity and passes the
 * last fetched checkStatus as the auth_status extra.
 */
package com.xs.xszs.ui.main.fragment

import android.content.DialogInterface
import com.xs.xszs.ui.auth.AuthActivityV2
import org.jetbrains.anko.startActivity

internal class MineFragmentV2RealNameAuthClick(private val owner: MineFragmentV2) :
    Function1<DialogInterface, Unit> {
    override fun invoke(it: DialogInterface) {
        // Nothing happens when the fragment has no activity.
        owner.activity?.run {
            // A null data field sends a null extra.
            val successStr = owner.data?.checkStatus
            startActivity<AuthActivityV2>("auth_status" to successStr)
        }
    }
}
