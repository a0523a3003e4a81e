/*
 * Passes the loaded transaction-count response bean on unchanged to the success callback given at
 * construction.
 */
package com.xs.xszs.ui.merchant

import com.xs.xszs.bean.QeryTransNumResponseBean

internal class TransactionCountLoaded(private val onSuccess: (QeryTransNumResponseBean) -> Unit) : (QeryTransNumResponseBean) -> Unit {
    override fun invoke(bean: QeryTransNumResponseBean) {
        onSuccess(bean)
    }
}
