/*
 * Passes a bank check result to the wrapped handler as it is, null included, with no filtering.
 */
package com.xs.xszs.ui.card

import com.xs.xszs.bean.BankPubCheckBean

class PubCardChecked(private val onSuccess: (BankPubCheckBean?) -> Unit) : (BankPubCheckBean?) -> Unit {
    override fun invoke(bankPubCheckBean: BankPubCheckBean?) {
        onSuccess.invoke(bankPubCheckBean)
    }

}
