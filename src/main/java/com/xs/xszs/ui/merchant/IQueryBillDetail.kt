/*
 * Contract for requesting bill details by date unit, trade date and type.
 */
package com.xs.xszs.ui.merchant

interface IQueryBillDetail {
    fun queryBillDetail(dateUnit: String, tradeDate: String, type: String)

    fun getUiType(): Int

    fun onGroupClicked(position: Int, tradeDate: String)
}
