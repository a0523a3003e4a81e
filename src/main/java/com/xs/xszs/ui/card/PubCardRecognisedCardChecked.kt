/*
 * Passes the corporate card check result to the wrapped handler, null included, without changing
 * it.
 */
package com.xs.xszs.ui.card

import com.xs.xszs.bean.CheckCorporateCardBean

class PubCardRecognisedCardChecked(
    private val onSuccess: (CheckCorporateCardBean?) -> Unit
) : (CheckCorporateCardBean?) -> Unit {
    override fun invoke(checkCorporateCardBean: CheckCorporateCardBean?) {
        onSuccess.invoke(checkCorporateCardBean)
    }
}
