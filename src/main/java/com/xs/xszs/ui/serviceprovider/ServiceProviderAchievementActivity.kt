/*
 * Shows a paged list of service provider trade and profit records for a chosen date range, with
 * pull-to-refresh and load-more. initView builds the view model, wires the refresh layout and
 * list, and lets the user pick a new range. Confirming a range and pulling to refresh both reset
 * the view model's page to 1 and call initData, while loading more calls initData without touching
 * the page. initData asks the view model for results, closes the refresh and load-more spinners,
 * fills or appends to the adapter, shows the empty-data image when the list holds nothing, and
 * writes the totals. Tapping a row opens RecommendedIncomeActivity for that row's date and org.
 */
package com.xs.xszs.ui.serviceprovider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.htwt.xszs.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.xs.template.base.BaseAdapter
import com.xs.template.ext.click
import com.xs.template.utils.AmountUtil
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.QueryTradePaymentItem
import com.xs.xszs.bean.QueryTradePaymentResponse
import com.xs.xszs.ui.achievement.AchievementActivity
import com.xs.xszs.ui.achievement.AchievementViewModel
import com.xs.xszs.ui.merchant.IOnPickTimeConfirmed
import com.xs.xszs.ui.merchant.TimePickManager
import org.jetbrains.anko.startActivity

class ServiceProviderAchievementActivity : UenLoadingActivity() {
    /**
     * Assigned at the start of initView; initData and the listeners read it, so calling initData
     * before initView throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AchievementViewModel

    /**
     * Rows are bound from QueryTradePaymentItem. The current and next columns get the same trade
     * and profit figures, each prefixed with ¥ and formatted by AmountUtil.formatAmountWithComma.
     */
    private val adapter =
        object : BaseAdapter<QueryTradePaymentItem>() {
            override fun onBindViewHolderImpl(
                holder: BaseViewHolder,
                position: Int,
                t: QueryTradePaymentItem
            ) {
                holder.getView<TextView>(R.id.tv_current_lv_date)?.text = t.tradeDate
                holder.getView<TextView>(R.id.tv_current_lv_amount)?.text =
                    "¥ ${AmountUtil.formatAmountWithComma(t.rewardTradeAmount)}"
                holder.getView<TextView>(R.id.tv_next_lv_amount)?.text =
                    "¥ ${AmountUtil.formatAmountWithComma(t.rewardTradeAmount)}"
                holder.getView<TextView>(R.id.tv_current_lv_income)?.text =
                    "¥ ${AmountUtil.formatAmountWithComma(t.rewardProfitAmount)}"
                holder.getView<TextView>(R.id.tv_next_lv_income)?.text =
                    "¥ ${AmountUtil.formatAmountWithComma(t.rewardProfitAmount)}"
                // Both tap targets open RecommendedIncomeActivity with the same extras: page_type
                // 1 plus this row's tradeDate and orgId.
                holder.getView<View>(R.id.v_click1)?.click {
                    startActivity<RecommendedIncomeActivity>(
                        "page_type" to 1,
                        "date" to t.tradeDate,
                        "org_id" to t.orgId,
                    )
                }
                holder.getView<View>(R.id.v_click2)?.click {
                    startActivity<RecommendedIncomeActivity>(
                        "page_type" to 1,
                        "date" to t.tradeDate,
                        "org_id" to t.orgId,
                    )
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_service_provider
            }

        }

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(AchievementViewModel::class.java)
        hideTitle()
        findViewById<TextView>(R.id.tv_center_common_title_v2).text = "推荐服务商"
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarColor(R.color.cF66954)
            .autoDarkModeEnable(true)
            .init()
        initRefresh()
        initRv()

        // The label joins the view model's current start and end values with a hyphen; the picker
        // callback below rewrites it the same way.
        findViewById<TextView>(R.id.tv_achievement_date).text =
            "${viewModel.selectedDateTimeStart.value}-${viewModel.selectedDateTimeEnd.value}"

        findViewById<TextView>(R.id.tv_achievement_date).click {
            viewModel.showTimeDialog(
                ac = this,
                i = object : IOnPickTimeConfirmed {
                    override fun onTimeconfirmed(startTime: String, endTime: String) {
                        // A start string with exactly one '.' selects the month unit, and one with
                        // no dots or two or more selects the day unit. So a year.month value picks
                        // month and a year.month.day value picks day.
                        val date: String = if (TimePickManager.countChar(
                                startTime,
                                '.'
                            ) == 1
                        ) AchievementActivity.DATE_UNIT_TYPE_MONTH else AchievementActivity.DATE_UNIT_TYPE_DAY
                        viewModel.selectedDateTimeStart.value = startTime
                        viewModel.selectedDateTimeEnd.value = endTime
                        viewModel.dateUnit.value = date
                        findViewById<TextView>(R.id.tv_achievement_date).text =
                            "${viewModel.selectedDateTimeStart.value}-${viewModel.selectedDateTimeEnd.value}"
                        // Page goes back to 1 before reloading, so the new range starts from its
                        // first page instead of continuing the previous range's paging.
                        viewModel.page.value = 1
                        initData()
                    }
                }
            )
        }

    }

    override fun initData() {
        super.initData()
        viewModel.queryServiceProviderPerformance(
            { response: QueryTradePaymentResponse? ->
                val list = response?.list
                // A null list, or a null response, is reported to SmartRefreshLayout as no more
                // data, which stops further load-more. A non-null list, even an empty one, leaves
                // load-more enabled. Both cases finish as successful after a 200 ms delay.
                if (list != null) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishLoadMore(
                        200,
                        true,
                        false
                    )
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(
                        200,
                        true,
                        false
                    )
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishLoadMore(
                        200,
                        true,
                        true
                    )
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(
                        200,
                        true,
                        true
                    )
                }
                // When the page value is 2, the adapter is replaced with the view model's
                // tradeProfitList rather than the response list. At any other page the response
                // list is appended, and a null list adds nothing.
                if (viewModel.page.value == 2) {
                    adapter.clearData()
                    adapter.setData(viewModel.tradeProfitList.value)
                } else list?.let { adapter.addData(it) }
                // The empty image and the list are shown exclusively. Which one appears depends on
                // the adapter's whole contents after the update, not on this response alone.
                if (adapter.data.isEmpty()) {
                    findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_service_provider).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.ivEmptyData).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_service_provider).visibility = View.VISIBLE
                }

                // Totals come straight from the response. With a null response, null is passed to
                // formatAmountWithComma.
                findViewById<TextView>(R.id.tv_current_lv_total_amount).text =
                    "¥ ${AmountUtil.formatAmountWithComma(response?.totalRewardProfitAmount)}"
                findViewById<TextView>(R.id.tv_next_lv_total_amount).text =
                    "¥ ${AmountUtil.formatAmountWithComma(response?.totalRewardProfitAmount)}"
                findViewById<TextView>(R.id.tv_current_lv_trade_amount).text =
                    "¥ ${AmountUtil.formatAmountWithComma(response?.totalRewardTradeAmount)}"
                findViewById<TextView>(R.id.tv_next_lv_trade_amount).text =
                    "¥ ${AmountUtil.formatAmountWithComma(response?.totalRewardTradeAmount)}"
            },
            { errorMessage ->
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishLoadMore(
                    200,
                    false,
                    false
                )
                // On failure both spinners finish after 200 ms, marked unsuccessful and without
                // no-more-data. The adapter is left as it was, so the user can pull again to
                // retry.
                findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(
                    200,
                    false,
                    false
                )
            }
        )
    }

    /**
     * Vertical linear list backed by the adapter field, which initData fills.
     */
    private fun initRv() {
        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_service_provider).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_service_provider).adapter = adapter
    }

    private fun initRefresh() {
        val header =
            ClassicsHeader(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setRefreshHeader(header)
        //设置 Footer 为 球脉冲
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setRefreshFooter(
            BallPulseFooter(
                this
            ).setSpinnerStyle(SpinnerStyle.Scale)
        )
        // Refresh resets the page to 1. Load more leaves the page as the view model holds it, so
        // which page is fetched next is up to the view model.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setOnRefreshListener {
            viewModel.page.value = 1
            initData()
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setOnLoadMoreListener {
            initData()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_service_provider_achievement
    }

}
