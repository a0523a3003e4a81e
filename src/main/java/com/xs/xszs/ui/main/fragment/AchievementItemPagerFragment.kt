/*
 * Shows a summary of trade amounts, earnings and merchant counts. The dataType argument decides
 * which of two sections is made visible. initView reads that argument and builds a view model from
 * the activity's application. It then registers the tap listener and starts queries whose
 * callbacks write their results into TextViews. The earnings views keep their readable text in
 * their tag, so the listener can swap the visible text for asterisks and later restore it. The
 * salesman role hides the yesterday, month and team blocks and takes its own-merchant figure from
 * the home statistics query instead.
 */
package com.xs.xszs.ui.main.fragment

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
import com.xs.template.utils.DateUtils
import com.xs.xszs.bean.HomeTradeRequest
import com.xs.xszs.util.isSalesmanRole

class AchievementItemPagerFragment : BaseFragment() {
    companion object {
        // 交易额数据
        const val DATA_TRADE_AMOUNT = 0

        // 收入数据
        const val DATA_INCOME = 1

        // 数据类型
        const val DATA_TYPE = "dataType"

        /**
         * Puts the type into the arguments bundle under DATA_TYPE for initView to read back; for
         * example newInstance(DATA_INCOME) stores 1, and initView then shows linNumberMerchants.
         */
        fun newInstance(type: Int): AchievementItemPagerFragment {
            return AchievementItemPagerFragment().apply {
                arguments = Bundle().apply {
                    putInt(DATA_TYPE, type)
                }
            }
        }

    }

    // 数据类型
    private var dataType: Int = 0
    /**
     * True while the earnings amounts are readable; each tap on tvAmount flips it and switches
     * between readable and masked text.
     */
    private var isCheck = true

    /**
     * Assigned in initView before any query is made, because every query below calls through it.
     */
    private lateinit var viewModel: HomeViewModelV2

    override fun getLayoutId(): Int {
        return R.layout.item_achievement
    }

    override fun initView(view: View) {
        activity?.let { act ->
            val factory = ViewModelProvider.AndroidViewModelFactory(act.application)
            // AndroidViewModelFactory.create instantiates the class directly instead of fetching
            // it from a ViewModelStore, so each initView call works with a new view model
            // instance.
            viewModel = factory.create(HomeViewModelV2::class.java)
        }


        // 获取传递的数据类型
        arguments?.let {
            // A missing argument falls back to trade amount. A value other than 0 or 1 matches
            // neither branch below, so neither section is shown by this code.
            dataType = it.getInt(DATA_TYPE, DATA_TRADE_AMOUNT)
        }

        // 根据不同的数据类型设置不同的视图
        when (dataType) {
            DATA_TRADE_AMOUNT -> {
                // 交易额视图
                requireView().findViewById<LinearLayout>(R.id.linTurnover)?.show()
            }

            DATA_INCOME -> {
                // 收入视图
                requireView().findViewById<LinearLayout>(R.id.linNumberMerchants)?.show()
            }
        }
        // 初始化点击事件
        initListener()
        // Each amount has its commas removed, then it is parsed and compared with zero. For
        // example "1,234.5" becomes 1234.5, which is positive, so the text gets a "¥" prefix. A
        // null amount counts as 0.0 and is formatted without the prefix.
        viewModel.queryPerformanceAmount { response ->
            if ((response?.todayTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0) > 0.0) {
                requireView().findViewById<TextView>(R.id.tvTodayAmount).text =
                    "¥${AmountUtil.formatAmountWithComma(response?.todayTotalTradeAmt?.replace(",", ""))}"
            } else {
                requireView().findViewById<TextView>(R.id.tvTodayAmount).text =
                    AmountUtil.formatAmountWithComma(response?.todayTotalTradeAmt?.replace(",", ""))
            }

            if ((response?.yestTotalTradeAmt?.replace(",", "")?.toDouble() ?: 0.0) > 0.0) {
                requireView().findViewById<TextView>(R.id.tvYesterdayAmountTwo).text =
                    "¥${AmountUtil.formatAmountWithComma(response?.yestTotalTradeAmt?.replace(",", ""))}"
            } else {
                requireView().findViewById<TextView>(R.id.tvYesterdayAmountTwo).text =
                    AmountUtil.formatAmountWithComma(response?.yestTotalTradeAmt?.replace(",", ""))
            }


            // The earnings views store the same string in their tag as in their text. The tag
            // keeps the readable value while the text is replaced by asterisks.
            if ((response?.yesTerDayEarnings?.replace(",", "")?.toDouble() ?: 0.0) > 0.0) {
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount).text =
                    "¥${AmountUtil.formatAmountWithComma(response?.yesTerDayEarnings?.replace(",", ""))}"
                //存一个明文密文用来切换显示
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount).tag =
                    "¥${AmountUtil.formatAmountWithComma(response?.yesTerDayEarnings?.replace(",", ""))}"
            } else {
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount).text =
                    AmountUtil.formatAmountWithComma(response?.yesTerDayEarnings?.replace(",", ""))
                //存一个明文密文用来切换显示
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount).tag =
                    AmountUtil.formatAmountWithComma(response?.yesTerDayEarnings?.replace(",", ""))
            }

            // Month earnings follow the same rule as yesterday's: the ¥ prefix only above zero,
            // and the tag mirrors the text for the show/hide toggle.
            if ((response?.monthEarnings?.replace(",", "")?.toDouble() ?: 0.0) > 0.0) {
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text =
                    "¥${AmountUtil.formatAmountWithComma(response?.monthEarnings?.replace(",", ""))}"
                requireView().findViewById<TextView>(R.id.tvMonthAmount).tag =
                    "¥${AmountUtil.formatAmountWithComma(response?.monthEarnings?.replace(",", ""))}"
            } else {
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text =
                    AmountUtil.formatAmountWithComma(response?.monthEarnings?.replace(",", ""))
                requireView().findViewById<TextView>(R.id.tvMonthAmount).tag =
                    AmountUtil.formatAmountWithComma(response?.monthEarnings?.replace(",", ""))
            }
        }

        // 查询商户统计数据
        viewModel.queryMerchant { merchantCount ->
            if (merchantCount?.total != null) {
                // 设置商户总数
                requireView().findViewById<TextView>(R.id.tvTotalMerchant).text =
                    merchantCount.total
            } else {
                // A null result or a null total shows "0" rather than leaving the layout's default
                // text.
                requireView().findViewById<TextView>(R.id.tvTotalMerchant).text = "0"
            }

            // Salesmen do not get the own-merchant count from this result; for them the field is
            // filled by the home statistics callback below.
            if (!isSalesmanRole()) {
                // 设置直属商户数
                if (merchantCount?.ownCount != null) {
                    requireView().findViewById<TextView>(R.id.tvOwnCountMerchant).text =
                        merchantCount.ownCount
                } else {
                    requireView().findViewById<TextView>(R.id.tvOwnCountMerchant).text = "0"
                }
            }

            // 设置团队商户数
            if (merchantCount?.teamCount != null) {
                requireView().findViewById<TextView>(R.id.tvTeamCountMerchant).text =
                    merchantCount.teamCount
            } else {
                requireView().findViewById<TextView>(R.id.tvTeamCountMerchant).text = "0"
            }
        }

        // 如果是业务员角色，查询首页统计数据
        if (isSalesmanRole()) {
            // Today's date formatted as yyyy-MM-dd is the only field sent in the statistics
            // request.
            val currentDate =
                DateUtils.formatDateTimeMill(System.currentTimeMillis(), "yyyy-MM-dd")
            viewModel.queryHomeStatistics(
                HomeTradeRequest(currentDate)
            ) { homeStatics ->
                // 设置今日新增商户数
                requireView().findViewById<TextView>(R.id.tvOwnCountMerchant).text =
                    homeStatics?.merchantCount ?: "0"
            }
        }

        // These visibility changes run right away rather than waiting for the query callbacks.
        // INVISIBLE keeps the space of the yesterday and month blocks in the layout, while GONE
        // removes the team block's space entirely.
        if (isSalesmanRole()) {
            // 隐藏昨日、本月统计和团队商户数
            requireView().findViewById<LinearLayout>(R.id.llYesterdayCount).visibility =
                View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.llMonthCount).visibility =
                View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.llTeamCountMerchant).visibility =
                View.GONE

            // 设置今日新增商户数标题
            requireView().findViewById<TextView>(R.id.tvOwnCountMerchantTitle).text =
                "今日新增商户数(个)"
            requireView().findViewById<TextView>(R.id.tvOwnCountMerchant).text =
                "今日新增商户数(个)"
        } else {
            // 显示昨日、本月统计和团队商户数
            requireView().findViewById<LinearLayout>(R.id.llYesterdayCount).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llMonthCount).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llTeamCountMerchant).visibility =
                View.VISIBLE

            // 设置直属商户数标题
            requireView().findViewById<TextView>(R.id.tvOwnCountMerchantTitle).text =
                "直属商户数(个)"
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initListener() {
        // Tapping tvAmount toggles between masked and readable earnings and swaps the right-hand
        // icon to match the current state.
        requireView().findViewById<TextView>(R.id.tvAmount).click {
            // Masking branch: the readable values remain in the tags, and only the visible text is
            // overwritten.
            if (isCheck) {
                // 隐藏收益金额，以星号显示
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                requireView().findViewById<TextView>(R.id.tvMonthAmount)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                isCheck = false
                requireView().findViewById<TextView>(R.id.tvAmount).setDrawableRight(
                    resources.getDrawable(R.drawable.icon_close)
                )
                // Builds one asterisk per character of the stored tag string, so the masked text
                // has the same length. For example, the tag "¥1,234.50" has 9 characters and
                // becomes "*********".
                var mi = ""
                for (i in 0 until requireView().findViewById<TextView>(R.id.tvMonthAmount).tag
                    .toString().length) {
                    mi += "*"
                }
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text = mi
                var mi1 = ""
                for (i in 0 until requireView().findViewById<TextView>(R.id.tvYesterdayAmount).tag
                    .toString().length) {
                    mi1 += "*"
                }
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount).text = mi1
            } else {
                // Showing branch: the readable text is copied back from the tags that the query
                // callback filled.
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount)
                    .setInputType(InputType.TYPE_CLASS_NUMBER or
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                requireView().findViewById<TextView>(R.id.tvMonthAmount)
                    .setInputType(InputType.TYPE_CLASS_NUMBER or
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                isCheck = true
                requireView().findViewById<TextView>(R.id.tvAmount).setDrawableRight(
                    resources.getDrawable(R.drawable.icon_show)
                )
                requireView().findViewById<TextView>(R.id.tvMonthAmount).text =
                    requireView().findViewById<TextView>(R.id.tvMonthAmount).tag.toString()
                requireView().findViewById<TextView>(R.id.tvYesterdayAmount).text =
                    requireView().findViewById<TextView>(R.id.tvYesterdayAmount).tag.toString()
            }
        }

    }


}
