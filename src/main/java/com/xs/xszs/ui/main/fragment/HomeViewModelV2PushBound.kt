/*
 * Handles a String result by logging the stored registration id as bound and then calling the
 * no-argument callback, and leaves the result unused.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.utils.KLog

internal class HomeViewModelV2PushBound(
    private val registrationId: String,
    private val onSuccess: () -> Unit
) : (String) -> Unit {
    override fun invoke(result: String) {
        KLog.e("极光", "绑定registrationID = ${registrationId} 注册成功")
        this.onSuccess()
    }
}
