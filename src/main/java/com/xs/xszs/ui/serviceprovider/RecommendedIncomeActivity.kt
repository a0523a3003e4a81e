/*
 * Shows one organization's income or performance figures as a list, with the kind of figures
 * chosen by a page type passed in the intent. initView reads the page type, organization id and
 * date, sets the title and a query type code, attaches the outer adapter and starts on the
 * empty-data image. initData asks AchievementViewModel for rows matching those three values and
 * switches between the empty image and the list depending on whether any came back. Each outer row
 * shows totals and builds its own nested list of per-fee-type lines from that row's list.
 */
package com.xs.xszs.ui.serviceprovider

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.template.utils.AmountUtil
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.QueryPerformanceDetailListItem
import com.xs.xszs.bean.QueryPerformanceDetailListResponse
import com.xs.xszs.ui.achievement.AchievementViewModel

class RecommendedIncomeActivity : UenLoadingActivity() {

    /**
     * Page values are read from the PAGE_TYPE extra in initView; PAGE_NEXT and PAGE_NEW_RECOMMEND
     * both send query type "4" and differ only in title.
     */
    companion object {
        const val PAGE_CURRENT = 0
        const val PAGE_NEXT = 1
        const val PAGE_TEAM = 2
        const val PAGE_DIRECT = 3
        const val PAGE_NEW_RECOMMEND = 4
        const val PAGE_TYPE = "page_type"
        const val ORG_ID = "org_id"
        const val DATE = "date"
    }

    private lateinit var viewModel: AchievementViewModel
    /**
     * Query type code set in initView from the page type and passed to queryPerformanceDetailList
     * in initData.
     */
    private var type: String = ""
    /**
     * Stays -1 until initView runs; the adapter reads it on every bind to decide which name to
     * show.
     */
    private var pageType: Int = -1
    private var orgId: String = ""
    private var date: String = ""
    private val adapter = object :
        BaseAdapter<QueryPerformanceDetailListResponse>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_income
        }

        override fun onBindViewHolderImpl(
            holder: BaseViewHolder,
            position: Int,
            t: QueryPerformanceDetailListResponse
        ) {
            // The direct-merchant page names a row by its first list item's shop name and number;
            // every other page uses the row's organization name and number.
            if (pageType == PAGE_DIRECT) {//直属商户业绩
                // Only an explicitly empty list skips the name; a missing list still shows it
                if (t.list?.isEmpty() != true) {
                    (holder.getView(R.id.tv_name_income) as? TextView)?.let {
                        it.text = "${t.list?.get(0)?.shopName}（${t.list?.get(0)?.shopNo}）"
                    }
                }
            } else {
                (holder.getView(R.id.tv_name_income) as? TextView)?.let {
                    it.text = "${t.orgName}（${t.orgNo}）"
                }
            }
            (holder.getView(R.id.tv_trade_amount) as? TextView)?.let {
                it.text = "交易额：¥" + AmountUtil.formatAmountWithComma(t.totalTradeAmout)
            }
            (holder.getView(R.id.tv_trade_count) as? TextView)?.let {
                // A null or empty count shows 0 rather than a blank.
                it.text =
                    if (t.totalTradeCount.isNullOrEmpty()) "笔数：0" else "笔数：" + t.totalTradeCount
            }
            (holder.getView(R.id.tv_income_amount) as? TextView)?.let {
                it.text = "收益：¥" + AmountUtil.formatAmountWithComma(t.totalProfitAmount)
            }
            val rv = holder.getView(R.id.rv_trade_statistics) as? RecyclerView
            // A new layout manager and nested adapter are made on each bind, so a recycled holder
            // always gets a list built from the current row.
            rv?.layoutManager = LinearLayoutManager(context)
            val localAdapter=object :BaseAdapter<QueryPerformanceDetailListItem>(){
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.item_income_item
                }

                override fun onBindViewHolderImpl(
                    holder: BaseViewHolder,
                    position: Int,
                    t: QueryPerformanceDetailListItem
                ) {
                    val ivIcon=holder.getView(R.id.iv_icon_income) as ImageView?
                    (holder.getView(R.id.tv_name_income) as? TextView)?.let {
                        it.text=t.tradeFeeType
                    }
                    (holder.getView(R.id.tv_trade_amount_income) as? TextView)?.let {
                        it.text = "¥" + AmountUtil.formatAmountWithComma(t.tradeAmount)
                    }
                    (holder.getView(R.id.tv_trade_count) as? TextView)?.let {
                        // Same rule as the outer count: null or empty becomes "0".
                        it.text = if (t.tradeCount.isNullOrEmpty()) "0" else t.tradeCount.toString()
                    }
                    (holder.getView(R.id.tv_profit_income) as? TextView)?.let {
                        it.text = "¥" + AmountUtil.formatAmountWithComma(t.profitAmount)
                    }
                    // The fee type string picks the icon; the three UnionPay variants share one
                    // drawable, and any other type leaves whatever image the view already holds.
                    when(t.tradeFeeType){
                        "云闪付大额"-> ivIcon?.setImageResource(R.drawable.ic_ysf_income)
                        "云闪付小额"-> ivIcon?.setImageResource(R.drawable.ic_ysf_income)
                        "云闪付"-> ivIcon?.setImageResource(R.drawable.ic_ysf_income)
                        "支付宝"-> ivIcon?.setImageResource(R.drawable.ic_ali_income)
                        "微信支付"-> ivIcon?.setImageResource(R.drawable.ic_wx)
                        "新闪支付"-> ivIcon?.setImageResource(R.drawable.ic_xs_income)
                    }
                }

            }
            rv?.adapter=localAdapter
            // Null items are dropped before the nested adapter gets them; a null list is passed on
            // as null.
            localAdapter.setData(t.list?.filterNotNull())
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_recommended_income
    }

    override fun initView() {
        // The view model comes straight from the factory, not through a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            AchievementViewModel::class.java
        )
        // A missing extra gives 0, which is PAGE_CURRENT; any value outside 0 to 4 reaches the
        // else branch and is handled like the direct-merchant page.
        pageType = intent.getIntExtra(PAGE_TYPE, 0)
        when (pageType) {
            PAGE_CURRENT -> {
                setTitleText("本级推荐收益")
                type = "3"
            }

            PAGE_NEXT -> {
                setTitleText("下级推荐收益")
                type = "4"
            }

            PAGE_TEAM -> {
                setTitleText("团队业绩")
                type = "2"
            }

            PAGE_DIRECT -> {
                setTitleText("直属商户业绩")
                type = "1"
            }

            PAGE_NEW_RECOMMEND -> {
                setTitleText("推荐服务商业绩")
                type = "4"
            }

            else -> {
                setTitleText("直属商户业绩")
                type = "1"
            }
        }
        // Missing extras become empty strings, and initData sends them as they are.
        orgId = intent.getStringExtra(ORG_ID).orEmpty()
        date = intent.getStringExtra(DATE).orEmpty()
        initRv()
        // The empty state shows until initData's callback reports rows.
        findViewById<RecyclerView>(R.id.rv_income).visibility = View.GONE
        findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
    }

    override fun initData() {
        super.initData()
        // The callback gets the result list: null or empty keeps the empty image, otherwise the
        // list is shown; the adapter is given the result in both cases.
        viewModel.queryPerformanceDetailList(orgId, type, date) {
            if (it.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_income).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.ivEmptyData).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_income).visibility = View.VISIBLE
            }
            adapter.setData(it)
        }
    }

    private fun initRv() {
        // The outer adapter is attached here so that initData's setData fills the visible list.
        findViewById<RecyclerView>(R.id.rv_income).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_income).adapter = adapter
    }
}
