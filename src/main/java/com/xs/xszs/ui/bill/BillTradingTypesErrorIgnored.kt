/*
 * Error callback that discards the ErrorMessage, so a failed request produces no visible response.
 */
package com.xs.xszs.ui.bill

import com.xs.template.bean.ErrorMessage

object BillTradingTypesErrorIgnored :
    Function1<ErrorMessage?, Unit> {
    override fun invoke(p1: ErrorMessage?) {
        //do nothing
    }
}
