/*
 * Wraps a branch bank response handler so that it runs only when a non-null response arrives. A
 * null response is dropped.
 */
package com.xs.xszs.ui.card

import com.xs.xszs.bean.BranchBankResponse

class PubCardBranchBankListLoaded(private val onSuccess: (BranchBankResponse) -> Unit) : (BranchBankResponse?) -> Unit {
    override fun invoke(branchBankResponse: BranchBankResponse?) {
        // A null response is ignored, so onSuccess never sees null.
        branchBankResponse?.let{
            onSuccess.invoke(branchBankResponse)
        }
    }
}
