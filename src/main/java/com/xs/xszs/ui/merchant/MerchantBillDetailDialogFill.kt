/*
 * Fills a bottom dialog's view with bill-detail amounts. It finds the close icon and the amount
 * text views, copies five totals from the response bean into them, and changes the title when type
 * is "2".
 */
package com.xs.xszs.ui.merchant

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.bean.QueryBillDetailResponseBean
import com.xs.xszs.widget.BottomDialog

internal class MerchantBillDetailDialogFill(
    private val bean: QueryBillDetailResponseBean?,
    private val type: String?,
    private val dialog: BottomDialog
) : (BottomDialog, View) -> Unit {
    override fun invoke(bottomDialog: BottomDialog, view: View) {
        val ivClose: ImageView = view.findViewById(R.id.ic_close)
        // Closing dismisses the dialog passed to the constructor, not the bottomDialog argument
        // given to invoke.
        ivClose.setOnClickListener { dialog.dismiss() }

        val tvTjf: TextView = view.findViewById(R.id.tv_xs)
        val tvWx: TextView = view.findViewById(R.id.tv_wechat)
        val tvZfb: TextView = view.findViewById(R.id.tv_alipay)
        val tvYs: TextView = view.findViewById(R.id.tv_yun)
        val tvYsAdd :TextView= view.findViewById(R.id.tv_yunBig)
        // The title view is looked up by the template module's resource id, unlike the other
        // views.
        val title: TextView = view.findViewById(com.xs.template.R.id.tv_title)

        // When the bean is null, the amount views keep the text they already have.
        if (bean != null) {
            tvTjf.text = bean.wfbTotalAmount
            tvWx.text = bean.wxTotalAmount
            tvZfb.text = bean.alpTotalAmount
            tvYs.text = bean.ysfTotalAmount
            tvYsAdd.text=bean.bYsfRateAmount
        }
        // Any other type, including null, leaves the existing title in place.
        if (("2" == type)) {
            title.text = "团队交易额详情"
        }
    }
}
