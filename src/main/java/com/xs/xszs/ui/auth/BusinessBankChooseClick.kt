/*
 * Tapping the bank-type field starts SelfSelectCityActivity for a result under request code 256,
 * with BANK_TYPE 0.
 */
package com.xs.xszs.ui.auth

import android.widget.TextView
import com.xs.xszs.ui.card.SelfSelectCityActivity
import org.jetbrains.anko.startActivityForResult

internal class BusinessBankChooseClick(private val activity: BusinessAuthActivityV2) : (TextView) -> Unit {
    override fun invoke(tvBankType: TextView) {
        activity.startActivityForResult<SelfSelectCityActivity>(256, "BANK_TYPE" to 0)
    }


}
