/*
 * Shows the agent's settlement rate detail. initView creates the view model, requests the detail
 * once, and fills the whole screen inside the success callback: the settlement mode, a threshold
 * block chosen by starType, five per-channel rates, and the channel rows that xsRateLimit hides.
 * Errors are ignored through an empty callback, so the content block stays in its layout state.
 */
package com.xs.xszs.ui.main.userinfo

import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.utils.AmountUtil
import com.xs.xszs.base.UenLoadingActivity

/**
 * 我的结算费率
 */
class MyHuilvActivity : UenLoadingActivity() {

    private lateinit var viewModel: MyHuilvViewModel

    override fun bindLayout(): Int = R.layout.activity_huilv

    override fun initView() {
        setTitleText("结算费率")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(MyHuilvViewModel::class.java)
        viewModel.queryAgentStarRateDetail({
            // The content block is revealed only once a response arrives, even if the bean is
            // null.
            findViewById<LinearLayout>(R.id.huilvContent).show()
            // A profitType of "01" is daily and "02" is monthly. Any other value, or a null bean,
            // shows "--".
            if ("01" == it?.profitType) {
                findViewById<TextView>(R.id.type).text = "结算模式：日结"
            } else if ("02" == it?.profitType) {
                findViewById<TextView>(R.id.type).text = "结算模式：月结"
            } else {
                findViewById<TextView>(R.id.type).text = "--"
            }

            // A starType of "1" shows the amount range and "3" shows the merchant-count range. Any
            // other value, including a null bean, hides both blocks.
            when(it?.starType){
                "1"->{
                    findViewById<LinearLayout>(R.id.shopNumLayout).hide()
                    findViewById<LinearLayout>(R.id.moneyLayout).show()
                    // Commas are stripped before the value goes to
                    // AmountUtil.formatAmountWithComma, so "1,000" is passed as "1000". A null or
                    // empty value shows "0".
                    findViewById<TextView>(R.id.moneySmall).text = if (it.amountStart.isNullOrEmpty()) "0" else it.amountStart?.run {  AmountUtil.formatAmountWithComma(replace(",", "")) }
                    findViewById<TextView>(R.id.moneyLarge).text = if (it.amountEnd.isNullOrEmpty()) "0" else it.amountEnd?.run {  AmountUtil.formatAmountWithComma(replace(",", "")) }
                }
                "3"->{
                    findViewById<LinearLayout>(R.id.shopNumLayout).show()
                    findViewById<LinearLayout>(R.id.moneyLayout).hide()
                    findViewById<TextView>(R.id.shopNumSmall).text = if (it.merchantStart.isNullOrEmpty()) "0" else it.merchantStart?.run {  AmountUtil.formatAmountWithComma(replace(",", "")) }
                    // An empty or missing upper merchant bound shows the unlimited label instead
                    // of "0", unlike the lower bound.
                    findViewById<TextView>(R.id.shopNumLarge).text = if (it.merchantEnd.isNullOrEmpty()) "不设限" else it.merchantEnd?.run {  AmountUtil.formatAmountWithComma(replace(",", "")) }
                }
                else->{
                    findViewById<LinearLayout>(R.id.shopNumLayout).hide()
                    findViewById<LinearLayout>(R.id.moneyLayout).hide()
                }
            }


            // A missing or empty rate falls back to "0.00". Other rates are shown as received,
            // without reformatting.
            findViewById<TextView>(R.id.alipayAmount).text = if (it?.zfbSettleRate.isNullOrEmpty()) "0.00" else it?.zfbSettleRate
            findViewById<TextView>(R.id.wechatAmount).text = if (it?.wxSettleRate.isNullOrEmpty()) "0.00" else it?.wxSettleRate
            findViewById<TextView>(R.id.yinLianAmount).text = if (it?.ysfSettleRate.isNullOrEmpty()) "0.00" else it?.ysfSettleRate
            findViewById<TextView>(R.id.shukaAmount).text = if (it?.posSettleRate.isNullOrEmpty()) "0.00" else it?.posSettleRate
            // This rate uses isNullOrBlank, so a whitespace-only value also shows "0.00". The four
            // rates above use isNullOrEmpty.
            findViewById<TextView>(R.id.xsSmallAmount).text = if (it?.smallXsSettleRate.isNullOrBlank()) "0.00" else it?.smallXsSettleRate

            // Only "1" hides the title and value rows of both channel groups. "0" and any other
            // value leave the rows as the layout defines them.
            when(it?.xsRateLimit){
                "1"->{
                    findViewById<LinearLayout>(R.id.payAndWechatTitle).hide()
                    findViewById<LinearLayout>(R.id.payAndWechatValue).hide()
                    findViewById<LinearLayout>(R.id.bankAndCardTitle).hide()
                    findViewById<LinearLayout>(R.id.bankAndCardValue).hide()

                }
                "0"->{

                }
            }
        }, {})
    }
}
