/*
 * Hands the loaded settlement account info, which may be null, straight through to the wrapped
 * success handler.
 */
package com.xs.xszs.ui.card

import com.xs.xszs.bean.SettlementAccountInfoBean

class PubCardSettlementAccountLoaded(
    private val onSuccess: (SettlementAccountInfoBean?) -> Unit
) : (SettlementAccountInfoBean?) -> Unit {
    override fun invoke(settlementAccountInfoBean: SettlementAccountInfoBean?) {
        onSuccess.invoke(settlementAccountInfoBean)
    }
}
