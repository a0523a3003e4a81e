/*
 * Shows paged performance figures for either directly owned merchants or the team, chosen by an
 * Intent extra read once in initView. initView builds the view model, copies that type into it,
 * wires the list, the date-range label and the pull-to-refresh layout. Every refresh or load-more
 * gesture runs initData, which calls the matching view-model query. Its success callback closes
 * the refresh spinners, fills or extends the adapter, toggles the empty image and writes the two
 * totals. Tapping a row opens RecommendedIncomeActivity for that row's date and org.
 */
package com.xs.xszs.ui.achievement

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.QueryTradePaymentItem
import com.xs.xszs.ui.serviceprovider.RecommendedIncomeActivity
import com.xs.xszs.widget.BottomDialog

import org.jetbrains.anko.internals.AnkoInternals

class AchievementActivity : UenLoadingActivity() {
    /**
     * Assigned only in initView, so initData or a row tap before that throws
     * UninitializedPropertyAccessException.
     */
    internal  lateinit var viewModel : AchievementViewModel
    /**
     * Starts at 1 (direct merchants); initView overwrites it from the Intent, and the adapter's
     * click handler reads it at tap time.
     */
    internal  var  keyType: Int = 1



    override fun bindLayout()= R.layout.activity_achievement

    override fun initView() {
        // Calls the factory's create directly rather than going through a provider's store, so
        // each run of initView gets a fresh view model with its own page and list state.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
        AchievementViewModel::class.java)

        hideTitle()
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.cF66954).autoDarkModeEnable(true).init()
        // A missing extra or a null Intent both fall back to 1. Any value other than 1 or 2 leaves
        // the title as laid out, and initData then issues no query at all.
        keyType = getIntent()?.getIntExtra(ACHIEVEMENT_ACTIVITY_KEY_TYPE,1) ?: 1

        when(keyType){
          KEY_TYPE_DIRECT_BIZ ->{
              findViewById<TextView>(R.id.tv_center_common_title_v2).text = "直属商户业绩"
          }
          KEY_TYPE_DIRECT_TEAM ->{
              findViewById<TextView>(R.id.tv_center_common_title_v2).text = "团队业绩"
          }
        }

        // The type is pushed into the view model before any query or date dialog can run.
        viewModel.keyType.value = keyType
        initRecyclerView()
        // Shows the view model's current range as "start-end"; a null value is printed as the text
        // "null" by the string template.
        findViewById<TextView>(R.id.tv_achievement_date).text = "${viewModel.selectedDateTimeStart.value}-${viewModel.selectedDateTimeEnd.value}"
        findViewById<TextView>(R.id.tv_achievement_date).click {
            // The picked-range handler gets this activity, so a new range can update the screen
            // from there.
            viewModel.showTimeDialog(this, AchievementDateRangePicked(this))
        }
        // Seeds the list with whatever the view model already holds, before any request has
        // returned.
        adapterTop.setData(viewModel.tradeProfitList.value)

        val header : com.scwang.smartrefresh.layout.api.RefreshHeader = ClassicsHeader (this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setRefreshHeader (header)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setRefreshFooter(BallPulseFooter(this).setSpinnerStyle(
            SpinnerStyle.Scale))
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setOnRefreshListener {
            // Refresh resets paging to the first page before querying; load-more below reuses
            // whatever page value is current.
            viewModel.page.value = 1
            initData()
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).setOnLoadMoreListener {
            initData()
        }
    }

    /**
     * The two branches differ only in which view-model query they call; the callbacks are
     * otherwise identical.
     */
    override fun initData() {
        super.initData()
        when(keyType){
            KEY_TYPE_DIRECT_BIZ ->{
                viewModel.queryDirectMerchantPerformance({
                    // A non-null list ends both spinners as successful with more data still
                    // possible. A null response or null list marks no more data, which stops
                    // further load-more.
                    it?.list?.let {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement). finishLoadMore(200, true, false)
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(200, true, false)
                    } ?: kotlin.run {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement). finishLoadMore(200, true, true)
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(200, true, true)
                    }

                    // When the view model's page holds 2, the adapter is rebuilt from the view
                    // model's tradeProfitList. On any other page value, only the response list is
                    // appended to what is already shown.
                    if (viewModel.page.value == 2) {
                        adapterTop.clearData()
                        adapterTop.setData(viewModel.tradeProfitList.value)
                    } else {
                        it?.list?.let { adapterTop.addData(it) }
                    }

                    // The empty check runs on the adapter's full contents, not on this response,
                    // so an empty later page keeps earlier rows visible.
                    if (adapterTop.data.isEmpty()) {
                        findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_achievement_list).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.ivEmptyData).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_achievement_list).visibility = View.VISIBLE
                    }

                    // Totals come straight from the response; a null response clears both labels.
                    findViewById<TextView>(R.id.tv_achievement_payment_count).text = it?.totalProfitAmount
                    findViewById<TextView>(R.id.tv_achievement_trade).text = it?.totalTradeAmount

                },{findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement). finishLoadMore(200, false, false)
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(200, false, false)
                })

            }
            KEY_TYPE_DIRECT_TEAM ->{
                viewModel.queryGroupPerformance({
                    it?.list?.let {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement). finishLoadMore(200, true, false)
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(200, true, false)
                    } ?: kotlin.run {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement). finishLoadMore(200, true, true)
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(200, true, true)
                    }

                    if (viewModel.page.value == 2) {
                        adapterTop.clearData()
                        adapterTop.setData(viewModel.tradeProfitList.value)
                    } else {
                        it?.list?.let { adapterTop.addData(it) }
                    }

                    if (adapterTop.data.isEmpty()) {
                        findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rv_achievement_list).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.ivEmptyData).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_achievement_list).visibility = View.VISIBLE
                    }

                    findViewById<TextView>(R.id.tv_achievement_payment_count).text = it?.totalProfitAmount
                    findViewById<TextView>(R.id.tv_achievement_trade).text = it?.totalTradeAmount

                },{findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement). finishLoadMore(200, false, false)
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh_achievement).finishRefresh(200, false, false)
                })
            }
        }
    }



    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_achievement_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_achievement_list).adapter = adapterTop
    }

    /**
     * Created when the activity is constructed, so it already exists when initView attaches it and
     * seeds it.
     */
    private val adapterTop = object : BaseAdapter<QueryTradePaymentItem>() {
        override fun getLayoutId(viewType: Int): Int = R.layout.item_achievement_trade_payment_layout
        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: QueryTradePaymentItem) {
            // 交易时间
            val linkedTradeDate = t.tradeDate?.replace(".","-")
            // The date is shown with dots replaced by dashes, for example 2023.05.01 becomes
            // 2023-05-01. The same converted string is what a tap passes on.
            holder.getView<TextView>(R.id.tv_trade_item_date)?.text = linkedTradeDate

            // 收益
            holder.getView<TextView>(R.id.tv_trade_item_profit)?.text = t.profitAmount
            // 交易
            holder.getView<TextView>(R.id.tv_trade_item_trade)?.text = t.tradeAmount
            // keyType is read when the row is tapped, not when it is bound.
            holder.getView<LinearLayout>(R.id.group_trade_item_layout)?.click {
                // Both branches pass the converted date and the row's orgId; they differ only in
                // page_type, 3 for merchants and 2 for team.
                if(keyType == KEY_TYPE_DIRECT_BIZ) { //商户业绩
                    AnkoInternals.internalStartActivity(this@AchievementActivity, RecommendedIncomeActivity::class.java, arrayOf("page_type" to 3,"date" to linkedTradeDate,"org_id" to t.orgId))
                }else{ //团队业绩
                    AnkoInternals.internalStartActivity(this@AchievementActivity, RecommendedIncomeActivity::class.java, arrayOf("page_type" to 2,"date" to linkedTradeDate,"org_id" to t.orgId))
                }
            }
        }
    }

    companion object{
        /**
         * These two date units are plain vals rather than const, unlike the three values below.
         */
        val  DATE_UNIT_TYPE_DAY = "day"  //按天日期单位
        val  DATE_UNIT_TYPE_MONTH = "month"   //按月日期单位
        /**
         * Intent extra key read in initView; its value should be one of the two type constants
         * below.
         */
        const val ACHIEVEMENT_ACTIVITY_KEY_TYPE = "ACHIEVEMENT_ACTIVITY_KEY_TYPE"
        const val KEY_TYPE_DIRECT_BIZ = 1 //业务类型-直属商户业绩
        const val KEY_TYPE_DIRECT_TEAM = 2 //业务类型-团队业绩
    }


    /**
     * A null date shows an info toast and sends no request. Otherwise the dialog is created only
     * after the detail query succeeds and is configured by the setup handler before it is shown.
     */
    private fun tradeDetailDialog(tradeDate : String?) {
        if(tradeDate != null) {
            viewModel.queryPerformanceDetail(tradeDate, {
                val tradePaymentDetailDialog = BottomDialog(this, R.layout.dialog_layout_trade_payment_detail, R.style.shwoBottonDialog)
                tradePaymentDetailDialog.handle(AchievementTradeDetailDialogSetup(it, tradePaymentDetailDialog))
                tradePaymentDetailDialog.show()
            }, AchievementTradeDetailErrorIgnored)
        }else{
            showToast(message = "查询日期不能为空", CustomToast.INFO)
        }
    }

}
