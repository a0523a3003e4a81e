/*
 * Shows a paged bill list grouped by month, filtered by trade type and month. initView creates the
 * view model, wires the bill list, requests page 1 and loads trade types into adapterTradingType.
 * Pull-to-refresh, load-more, the month picker and the type dialog all go through requestBill,
 * which reads the shared billMonth and tradeType fields. resetData must run before a new
 * first-page query so the adapter, startPage and flagCurrentMonth start clean. When page 1 fails
 * or comes back empty, emptyLayout fills a placeholder header with the queried month and zero
 * totals.
 */
package com.xs.xszs.ui.bill

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.htwt.xszs.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xs.template.base.BaseAdapter
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.inflate
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.ext.takeColor
import com.xs.template.utils.DateUtils
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.AgentBillBean
import com.xs.xszs.bean.AgentBillRequest
import com.xs.xszs.bean.BillTradingTypeBean
import com.xs.xszs.widget.BottomDialog
import java.util.Calendar
import java.util.Date

//账单明细
class BillActivity : UenLoadingActivity() {

    /**
     * Assigned in initView; being lateinit, any use before that throws.
     */
    private lateinit var billModel: BillViewModel

    //交易类型数据源
    internal val tradingTypeList = arrayListOf(
        BillTradingTypeBean("全部", true, null)
    )

    //交易类型
    internal var tradeType = ""

    /**
     * Holds the billMonth of the last bound row. Load-more only proceeds while it is non-blank, so
     * after resetData and before any row is bound, pulling up just ends the load.
     */
    private var flagCurrentMonth: String? = null

    /**
     * Last page that returned rows. Load-more asks for startPage + 1, and requestBill writes the
     * field back only when that page is non-empty.
     */
    internal var startPage = 1

    //查询年月（yyyy-MM）
    internal var billMonth: String? = null

    //日期选择框
    internal var pvCustomTime: TimePickerView? = null

    //交易类型选择
    var d: BottomDialog? = null

    override fun bindLayout(): Int = R.layout.activity_bill

    /**
     * Each cell shows the type name, and the bean's isSelected drives the view's selected state.
     * Clicks go to BillTradingTypeClick with this activity and the bound bean.
     */
    private val adapterTradingType = object : BaseAdapter<BillTradingTypeBean>() {
        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: BillTradingTypeBean) {
            holder.getView<TextView>(R.id.tv_trading_name)?.text = t.typeName
            holder.getView<TextView>(R.id.tv_trading_name)?.isSelected = t.isSelected
            holder.itemView.click(BillTradingTypeClick(this@BillActivity, t))
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_trading_type
    }

    private val adapterBill = object : BaseAdapter<AgentBillBean>() {
        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: AgentBillBean) {
            holder.getView<LinearLayout>(R.id.ll_bill_month)?.show()
            // The month header is shown only on the first row of a run with equal billMonth. For
            // example, rows with months A, A, B show headers at positions 0 and 2. show() runs
            // first because a recycled holder may still be hidden.
            if (position > 0 && data[position - 1].billMonth == t.billMonth) {
                holder.getView<LinearLayout>(R.id.ll_bill_month)?.hide()
            }
            flagCurrentMonth = t.billMonth
            //月份
            holder.getView<TextView>(R.id.tv_month)?.text = t.billMonth
            //支出
            holder.getView<TextView>(R.id.tv_out_money)?.text = "支出 ${t.expenditure}"
            //收入
            holder.getView<TextView>(R.id.tv_input_money)?.text = "收入 ${t.income}"
            //日期选择
            holder.getView<TextView>(R.id.tv_month)?.click { selectDateDialog() }
            //当日账单信息填充
            var linearLayoutDay = holder.getView<LinearLayout>(R.id.ll_fill_day)
            // A recycled holder keeps the day views of its previous row, so without clearing them
            // the day entries would pile up.
            linearLayoutDay?.removeAllViews()
            t.agentBillList?.forEach {
                var viewDay = inflate(R.layout.item_bill_day)
                viewDay.findViewById<TextView>(R.id.tv_time).text = it.tradeTime
                viewDay.findViewById<TextView>(R.id.tv_right_money).text = it.tradeAmount
                // A direction of "1" draws the amount in cF2564B; any other value, including null,
                // draws it in c404040.
                viewDay.findViewById<TextView>(R.id.tv_right_money).setTextColor(if (it.direction == "1") takeColor(R.color.cF2564B) else takeColor(R.color.c404040))
                viewDay.findViewById<ImageView>(R.id.iv_icon).showImage(url = it.imageUrl, errorResId = R.drawable.ic_bill_default)
                viewDay.findViewById<TextView>(R.id.tv_type_name).text = it.tradeTypeName
                linearLayoutDay?.addView(viewDay)
            }
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_bill
    }

    override fun initView() {
        setTitleText("账单明细")
        billModel = AndroidViewModelFactory(application).create(BillViewModel::class.java)
        // Runs before the first request so the placeholder already shows the current month and
        // zero totals.
        emptyLayout()
        //账单
        findViewById<RecyclerView>(R.id.rv_bill).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_bill).adapter = adapterBill
        requestBill(startPage)
        //交易类型弹框
        findViewById<TextView>(R.id.tv_all_type).click {
            tradingTypeDialog()
        }
        //SmartRefreshLayout刷新相关
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            // Refresh drops the month filter but keeps tradeType. startPage is 1 after resetData,
            // so page 1 is reloaded.
            resetData()
            billMonth = null
            requestBill(startPage = startPage)
        }
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener {
            // A null or blank month means no row has been bound yet, so the load is just ended.
            if (flagCurrentMonth.isNullOrBlank()) {
                it.finishLoadMore()
            } else {
                requestBill(startPage = startPage + 1)
            }
        }

        // The fetched list replaces the default "全部" entry, and the first returned type is marked
        // selected. A null result leaves the list unchanged. Errors go to
        // BillTradingTypesErrorIgnored.
        billModel.getAcctTypeEnum({ it ->
            if (it != null) {
                tradingTypeList.clear()
                it.forEachIndexed { index, r ->
                    if (index == 0) {
                        tradingTypeList.add(BillTradingTypeBean(r.describe, true, r.type))
                    } else {
                        tradingTypeList.add(BillTradingTypeBean(r.describe, false, r.type))
                    }

                }
                adapterTradingType.setData(tradingTypeList)
                adapterTradingType.notifyDataSetChanged()
            }
        }, BillTradingTypesErrorIgnored)
    }

    /**
     * 请求账单数据
     *
     * @param startPage
     */
    internal fun requestBill(startPage: Int) {
        // All request fields are strings. rows is fixed at "10", and the page number comes from
        // the parameter, not the field.
        billModel.queryAgentBillList(
            AgentBillRequest(
                page = startPage.toString(),
                rows = "10",
                billMonth = billMonth,
                tradeType = tradeType
            ), onSuccess = {
                //显示 或 隐藏账单为空布局
                findViewById<LinearLayout>(R.id.ll_bill_empty).visibility = if (startPage == 1) {
                    // The if both finishes the matching spinner and picks the visibility. Page 1
                    // shows the placeholder only for a null or empty result. Later pages always
                    // hide it.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh()
                    if (it.isNullOrEmpty()) {
                        emptyLayout()
                        View.VISIBLE
                    } else View.GONE
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                    View.GONE
                }
                //显示账单脉络
                if (startPage == 1) {
                    // Page 1 replaces the adapter's rows with the result.
                    adapterBill.setData(it)
                } else {
                    if (!it.isNullOrEmpty()) {
                        // The parameter shadows the field. Example: the field is 2 and load-more
                        // requests 3. If page 3 has rows, the field becomes 3; otherwise it stays
                        // 2 and the next pull asks for 3 again.
                        this.startPage = startPage
                        adapterBill.addData(it)
                    }
                }
            }, onError = {
                //显示 或 隐藏账单为空布局
                findViewById<LinearLayout>(R.id.ll_bill_empty).visibility = if (startPage == 1) {
                    // Passing false marks the refresh as failed. A page-1 failure still shows the
                    // placeholder for the current billMonth.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishRefresh(false)
                    emptyLayout()
                    View.VISIBLE
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore(false)
                    View.GONE
                }
            })
    }

    /**
     * 交易类型弹框
     *
     */
    private fun tradingTypeDialog() {
        // A new dialog is built on every opening, but it reuses the single adapterTradingType and
        // tradingTypeList, so the selection carries over between openings.
        d = BottomDialog(this, R.layout.dialog_trading_type).handle { _, v ->
            v.findViewById<RecyclerView>(R.id.rv_trading_type).layoutManager = GridLayoutManager(this, 3)
            v.findViewById<RecyclerView>(R.id.rv_trading_type).adapter = adapterTradingType
            adapterTradingType.setData(tradingTypeList)
        }
        d?.show()
    }

    /**
     * 日期选择
     *
     */
    internal fun selectDateDialog() {
        val checkDate = Calendar.getInstance()
        if (!billMonth.isNullOrBlank()) {
            // Preselects the chosen billMonth when one is set; otherwise the picker opens on the
            // current month.
            checkDate.time = DateUtils.string2Date(billMonth, "yyyy-MM")
        }
        val startDate = Calendar.getInstance()
        // The selectable range runs from five months back to now, and setType below shows only the
        // year and month columns.
        startDate.add(Calendar.MONTH, -5)
        val endDate = Calendar.getInstance()
        // Picking a month clears the list, stores the month as yyyy-MM and requests page 1, since
        // resetData has just set startPage to 1.
        pvCustomTime = TimePickerBuilder(this) { date, _ ->
            resetData()
            billMonth = DateUtils.date2String(date, "yyyy-MM")
            requestBill(startPage)
        }.setLayoutRes(R.layout.pickerview_custom_time) { v ->
            //自定义布局：底部确定和取消
            v.findViewById<TextView>(R.id.tv_bill_cancel).click(BillDateDialogCancelClick(this))
            // The custom layout supplies its own confirm and cancel buttons, each wired to a click
            // class that receives this activity.
            v.findViewById<TextView>(R.id.tv_bill_confirm).click(BillDateDialogConfirmClick(this))
        }
            .setDate(checkDate)
            .setRangDate(startDate, endDate)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("年", "月", "日", "时", "分", "秒")
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .setTextColorOut(takeColor(R.color.c999999))
            .setTextColorCenter(takeColor(R.color.c404040))
            .isAlphaGradient(true)
            .build()
        pvCustomTime?.show()
    }


    /**
     * Leaves billMonth and tradeType alone; callers set those separately.
     */
    fun resetData() {
        adapterBill.clearData()
        startPage = 1
        flagCurrentMonth = null
    }

    private fun emptyLayout() {
        // The placeholder month is billMonth when set, otherwise today, both converted to the
        // year-month label.
        val queryMonth = if (billMonth.isNullOrBlank()) {
            conversionMonth(DateUtils.date2String(Date(), "yyyy-MM"))
        } else {
            conversionMonth(billMonth ?: "")
        }

        this.findViewById<LinearLayout>(R.id.ll_bill_empty).findViewById<TextView>(R.id.tv_month).text = queryMonth
        this.findViewById<LinearLayout>(R.id.ll_bill_empty).findViewById<TextView>(R.id.tv_out_money).text = "支出 0.00"
        this.findViewById<LinearLayout>(R.id.ll_bill_empty).findViewById<TextView>(R.id.tv_input_money).text = "收入 0.00"
        val llBillEmpty: LinearLayout = this.findViewById(R.id.ll_bill_empty)
        llBillEmpty.findViewById<TextView>(R.id.tv_month).click { selectDateDialog() }
    }

    //yyyy-MM 转为 yyyy年M月
    private fun conversionMonth(yearMonth: String): String {
        // Without this guard, inputs shorter than three characters would give a negative start
        // index in replaceRange below.
        if (yearMonth.length <= 3) {
            return yearMonth
        }
        // The last three characters select the month number. For example, a value ending in "-03"
        // becomes the year part followed by 年3月. An unmatched suffix uses the whole input: "x-99"
        // becomes "x年x-99月".
        var month = when (yearMonth.takeLast(3)) {
            "-01" -> "1"
            "-02" -> "2"
            "-03" -> "3"
            "-04" -> "4"
            "-05" -> "5"
            "-06" -> "6"
            "-07" -> "7"
            "-08" -> "8"
            "-09" -> "9"
            "-10" -> "10"
            "-11" -> "11"
            "-12" -> "12"
            else -> yearMonth
        }
        return yearMonth.replaceRange(yearMonth.length - 3, yearMonth.length, "年${month}月")
    }


    companion object {

        //页数
        const val PAGE = 1

        //条数
        const val ROWS = 10
    }

}
