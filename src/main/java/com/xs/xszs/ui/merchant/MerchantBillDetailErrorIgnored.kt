/*
 * A shared singleton for bill-detail requests whose failures need no reaction.
 */
package com.xs.xszs.ui.merchant

import com.xs.template.bean.ErrorMessage

// errors are ignored
internal object MerchantBillDetailErrorIgnored : (ErrorMessage) -> Unit {
    override fun invoke(message: ErrorMessage) {}
}
