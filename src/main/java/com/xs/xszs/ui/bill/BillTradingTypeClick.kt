/*
 * Click handler for one trading-type entry: it closes dialog d, marks only this bean selected and
 * shows its name, then clears the bill state and requests the first page for that type.
 */
package com.xs.xszs.ui.bill

import android.view.View
import android.widget.TextView
import com.xs.xszs.bean.BillTradingTypeBean

class BillTradingTypeClick(private val activity: BillActivity, private val bean: BillTradingTypeBean) :
    Function1<View, Unit> {
    override fun invoke(p1: View) {
        activity.d?.dismiss()
        activity.tradingTypeList.forEach {
            it.isSelected = false
        }
        // Clearing every entry first leaves exactly one type selected.
        bean.isSelected = true
        activity.findViewById<TextView>(com.htwt.xszs.R.id.tv_all_type).text = bean.typeName
        activity.resetData()
        activity.billMonth = null
        // A null tradeType is sent as an empty string.
        activity.tradeType = bean.tradeType ?: ""
        activity.requestBill(activity.startPage)
    }
}
