/*
 * Fills a bottom dialog's view with a trade payment breakdown and wires its close icon. For each
 * of four payment channels it shows a total amount and a profit amount.
 */
package com.xs.xszs.ui.achievement

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.xszs.bean.QueryTradePaymentDetailResponse
import com.xs.xszs.widget.BottomDialog

internal class AchievementTradeDetailDialogSetup(
    private val response: QueryTradePaymentDetailResponse?,
    private val dialog: BottomDialog
): (BottomDialog, View) -> Unit {
    override fun invoke(bottomDialog: BottomDialog, view: View) {
        // The listener dismisses the dialog given to the constructor, not the bottomDialog
        // argument passed to invoke.
        view.findViewById<ImageView>(R.id.ic_close).setOnClickListener {
            dialog.dismiss()
        }

        val tvXs = view.findViewById<TextView>(R.id.tv_xs)
        val tvXsProfit = view.findViewById<TextView>(R.id.tv_xs_profit)
        val tvWechat = view.findViewById<TextView>(R.id.tv_wechat)
        val tvWechatProfit = view.findViewById<TextView>(R.id.tv_wechat_profit)
        val tvAlipay = view.findViewById<TextView>(R.id.tv_alipay)
        val tvAlipayProfit = view.findViewById<TextView>(R.id.tv_alipay_profit)
        val tvYun = view.findViewById<TextView>(R.id.tv_yun)
        val tvYunProfit = view.findViewById<TextView>(R.id.tv_yun_profit)
        // With a null response the eight text views keep whatever text the layout gives them.
        // Otherwise the amount strings are shown exactly as received, with no formatting.
        response?.let {
            tvXs.text = it.wfbTotalAmount
            tvXsProfit.text = it.wfbProfitAmount
            tvWechat.text = it.wxTotalAmount
            tvWechatProfit.text = it.wxProfitAmount
            tvAlipay.text = it.alpTotalAmount
            tvAlipayProfit.text = it.alpProfitAmount
            tvYun.text = it.ysfTotalAmount
            tvYunProfit.text = it.ysfProfitAmount
        }
    }
}
