/*
 * Shows either the trade-amount panel or the merchant-count panel, chosen by an integer passed in
 * the arguments, then fills both panels' TextViews from two view-model queries whose callbacks
 * receive the result objects. The amount callback strips commas, formats each value and adds a "¥"
 * prefix only to positive amounts. The total amount's display string is also stored in the view
 * tag. The tvAmount toggle then swaps the text between that tag and a row of asterisks, so it
 * depends on the amount callback having set the tag first.
 */
package com.xs.xszs.ui.main.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.template.ext.setDrawableRight
import com.xs.template.ext.show
import com.xs.template.utils.AmountUtil

class AchievementItemPagerFragmentV2 : BaseFragment() {
    /**
     * Falls back to the trade-amount panel when no argument is given.
     */
    private var dataType: Int = DATA_TRADE_AMOUNT
    /**
     * True while the total amount is shown in full, so the first click masks it.
     */
    private var isCheck: Boolean = true

    private lateinit var viewModel: HomeViewModelV2

    companion object {
        const val DATA_TRADE_AMOUNT: Int = 0;  // 交易金额
        const val DATA_INCOME: Int = 1  // 收益
        const val DATA_TYPE = "dataType"

        /**
         * Carries the panel choice in the arguments bundle under DATA_TYPE, which initView reads.
         */
        fun newInstance(type: Int): AchievementItemPagerFragmentV2 {
            val bundle = Bundle().apply {
                putInt(DATA_TYPE, type)
            }
            return AchievementItemPagerFragmentV2().apply {
                arguments = bundle
            }
        }
    }

    override fun initView(view: View) {
        activity?.let {
            // Calling create on the factory builds a new view model each time rather than fetching
            // one from a ViewModelStore. If activity is null, viewModel stays uninitialized and
            // the later query calls throw UninitializedPropertyAccessException.
            viewModel = ViewModelProvider.AndroidViewModelFactory(it.application)
                .create(HomeViewModelV2::class.java)
        }

        arguments?.let {
            dataType = it.getInt(DATA_TYPE, DATA_TRADE_AMOUNT)
        }

        // Any dataType other than the two constants shows neither panel.
        when (dataType) {
            DATA_TRADE_AMOUNT -> {
                requireView().findViewById<LinearLayout>(R.id.linTurnover)?.show()
            }
            DATA_INCOME -> {
                requireView().findViewById<LinearLayout>(R.id.linNumberMerchants)?.show()
            }
        }
        initListener()
        // 交易额
        viewModel.queryPerformanceAmount {
            // 判断今日交易额
            if ((it?.salesmanTodayTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0) > 0) {
                requireView().findViewById<TextView>(R.id.tvTodayAmount).text =
                    "¥" + AmountUtil.formatAmountWithComma(it?.salesmanTodayTotalTradeAmt?.replace(",", ""))
            } else {
                requireView().findViewById<TextView>(R.id.tvTodayAmount).text =
                    AmountUtil.formatAmountWithComma(it?.salesmanTodayTotalTradeAmt?.replace(",", ""))
            }
            // 判断昨天交易额
            if ((it?.salesmanYestTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0) > 0) {
                requireView().findViewById<TextView>(R.id.tvYesterdayAmountTwo).text =
                    "¥" + AmountUtil.formatAmountWithComma(it?.salesmanYestTotalTradeAmt?.replace(",", ""))
            } else {
                requireView().findViewById<TextView>(R.id.tvYesterdayAmountTwo).text =
                    AmountUtil.formatAmountWithComma(it?.salesmanYestTotalTradeAmt?.replace(",", ""))
            }
            // 判断总的交易额
            if ((it?.salesmanAllTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0) > 0) {
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text =
                    "¥" + AmountUtil.formatAmountWithComma(it?.salesmanAllTotalTradeAmt?.replace(",", ""))
                // The tag keeps the unmasked string so the toggle can restore it after replacing
                // the text with asterisks.
                requireView().findViewById<TextView>(R.id.tvMonthAmount).tag =
                    "¥" + AmountUtil.formatAmountWithComma(it?.salesmanAllTotalTradeAmt?.replace(",", ""))
            } else {
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text =
                    AmountUtil.formatAmountWithComma(it?.salesmanAllTotalTradeAmt?.replace(",", ""))
                requireView().findViewById<TextView>(R.id.tvMonthAmount).tag =
                    AmountUtil.formatAmountWithComma(it?.salesmanAllTotalTradeAmt?.replace(",", ""))
            }
        }
        // 商户数
        viewModel.queryMerchant {
            // A missing count shows "0" instead of leaving the previous text.
            it?.salesmanAllMerchantCount?.let {
                requireView().findViewById<TextView>(R.id.tvTotalMerchant).text = it
            } ?: run {
                requireView().findViewById<TextView>(R.id.tvTotalMerchant).text = "0"
            }
            it?.salesmanTodayMerchantCount?.let {
                requireView().findViewById<TextView>(R.id.tvOwnCountMerchant).text = it
            } ?: run {
                requireView().findViewById<TextView>(R.id.tvOwnCountMerchant).text = "0"
            }
            it?.salesmanYestMerchantCount?.let {
                requireView().findViewById<TextView>(R.id.tvTeamCountMerchant).text = it
            } ?: run {
                requireView().findViewById<TextView>(R.id.tvTeamCountMerchant).text = "0"
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initListener() {
        // Each click flips isCheck and the eye icon, switching between the masked and full total
        // amount.
        requireView().findViewById<TextView>(R.id.tvAmount).click {
            if (isCheck) {
                requireView().findViewById<TextView>(R.id.tvMonthAmount).inputType =
                    InputType.TYPE_CLASS_TEXT
                isCheck = false
                requireView().findViewById<TextView>(R.id.tvAmount).setDrawableRight(resources.getDrawable(R.drawable.icon_close))
                var s = ""
                // The mask has one asterisk per character of the stored string, so a
                // nine-character tag gives "*********".
                for (i in 0 until requireView().findViewById<TextView>(R.id.tvMonthAmount).tag.toString().length) {
                    s += "*"
                }
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text = s
            } else {
                requireView().findViewById<TextView>(R.id.tvMonthAmount).inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                isCheck = true
                requireView().findViewById<TextView>(R.id.tvAmount).setDrawableRight(resources.getDrawable(R.drawable.icon_show))
                // Unmasking restores the exact string saved in the tag by the amount callback.
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text =
                    requireView().findViewById<TextView>(R.id.tvMonthAmount).tag.toString()
            }
        }
    }

    /**
     * Both panels live in this single layout, and initView reveals only one of them.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_achievement_v2
    }

}
