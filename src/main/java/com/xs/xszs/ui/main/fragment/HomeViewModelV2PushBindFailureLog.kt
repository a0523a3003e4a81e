/*
 * Handles an ErrorMessage by writing an error-level log that names the stored registration id as
 * failing to bind, and leaves the message unused.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.bean.ErrorMessage
import com.xs.template.utils.KLog

internal class HomeViewModelV2PushBindFailureLog(private val registrationId: String) : (ErrorMessage) -> Unit {
    override fun invoke(message: ErrorMessage) {
        KLog.e("极光", "绑定registrationID = ${registrationId} 注册失败")
    }
}
