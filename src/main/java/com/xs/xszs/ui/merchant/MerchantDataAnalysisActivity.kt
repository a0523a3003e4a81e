/*
 * Shows one of four paginated, date-grouped reports in an expandable list; the type extra picks
 * which report. initView reads the type, shows the matching header views, wires the list's expand
 * and collapse listeners, and asks for page one of the default date range. request picks one of
 * four ViewModel queries by type and feeds the result to the adapter's set or append method for
 * that type. The result also turns load-more on or off and swaps the list for an empty image when
 * nothing is left. Group clicks fetch and cache a per-group total before expanding. Picking a new
 * range clears every list, cache and total, then restarts at page one.
 */
package com.xs.xszs.ui.merchant

import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.util.isSalesmanRole
import com.xs.xszs.widget.BottomDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as the list adapter's callback for group clicks and bill detail requests, and as the time
 * dialog's callback for a picked range.
 */
class MerchantDataAnalysisActivity : UenLoadingActivity(), IQueryBillDetail,
    IOnPickTimeConfirmed {
    /**
     * Holds four separate datasets, one per type, plus two position-keyed maps: expanded state and
     * fetched group totals.
     */
    private lateinit var adapter: ExpandableListviewAdapter
    private lateinit var viewModel: ExpandableSortViewModel

    companion object {
        const val KEY_TYPE = "type"
    }

    /**
     * Report selector taken from the intent: 0, 1, 2 or 3. Any other value leaves the header views
     * untouched and makes request issue no query, though the date label is still written.
     */
    private var type = 0

    /**
     * Gives the base activity the value read in initView; before initView runs it is 0.
     */
    override fun getUiType(): Int {
        return type
    }

    override fun bindLayout(): Int {
        return R.layout.layout_expandable_sort
    }

    override fun initView() {
        // A missing extra falls back to 0, the first report.
        type = intent.getIntExtra(KEY_TYPE, 0)
        // Each branch shows exactly one header total view for its report and hides the other
        // three.
        if (type == 0) {
            setTitleText("交易额")
            findViewById<TextView>(R.id.tv_total_money).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jiaoyi_num).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.zhishuyonghu_layout).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bind_num).visibility = View.GONE
        } else if (type == 1) {
            setTitleText("交易笔数")
            findViewById<TextView>(R.id.tv_total_money).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jiaoyi_num).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.zhishuyonghu_layout).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bind_num).visibility = View.GONE
        } else if (type == 2) {
            setTitleText("商户新增")
            findViewById<TextView>(R.id.tv_total_money).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jiaoyi_num).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.zhishuyonghu_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_bind_num).visibility = View.GONE
            // For the salesman role the tv_tuandui label inside the type-2 header is hidden; its
            // text is still set later.
            if (isSalesmanRole()) {
                findViewById<TextView>(R.id.tv_tuandui).hide()
            }
        } else if (type == 3) {
            setTitleText("终端绑定次数")
            findViewById<TextView>(R.id.tv_total_money).visibility = View.GONE
            findViewById<TextView>(R.id.tv_jiaoyi_num).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.zhishuyonghu_layout).visibility = View.GONE
            findViewById<TextView>(R.id.tv_bind_num).visibility = View.VISIBLE
        }
        // Pull-to-refresh stays off for good; load-more starts off and is switched on only after a
        // page comes back non-empty.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false)
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(ExpandableSortViewModel::class.java)
        adapter = ExpandableListviewAdapter(this, this)
        findViewById<ExpandableListView>(R.id.list).setAdapter(adapter)
        // The expand and collapse listeners keep adapter.expandGroupMap in step with the view, so
        // the adapter can draw each group's state; onGroupClicked relies on them rather than
        // writing the map itself.
        findViewById<ExpandableListView>(R.id.list).setOnGroupExpandListener {
            adapter.expandGroupMap.put(it, true)
            adapter.notifyDataSetChanged()
        }
        findViewById<ExpandableListView>(R.id.list).setOnGroupCollapseListener {
            adapter.expandGroupMap.put(it, false)
            adapter.notifyDataSetChanged()
        }
        // page is already 1 here, because property initializers run at construction, before
        // initView. Passing null for both dates asks for the default range.
        request(page, null, null)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener {
            // tv_date holds two dot-separated dates joined by one '-'. Splitting on '-' therefore
            // gives exactly the start and end, still with dots, and request turns the dots back
            // into dashes.
            val dateStr = findViewById<TextView>(R.id.tv_date).text.toString()
            val dateStrList = dateStr.split("-")
            // page is moved forward before the call, and each failure handler in request moves it
            // back so the next load-more asks for the same page again.
            page++
            request(page, dateStrList[0], dateStrList[1])
        }
        findViewById<LinearLayout>(R.id.tv_date_layout).click {
            val dateStr = findViewById<TextView>(R.id.tv_date).text.toString()
            val dateStrList = dateStr.split("-")
            // Opens the picker with the current range; the chosen range comes back through
            // onTimeconfirmed.
            viewModel.showTimeDialog(this, this, dateStrList[0], dateStrList[1])
        }

    }

    /**
     * Last page asked for. The success callbacks compare this field, not pageToRequest, with 1 to
     * choose between replacing the list and appending to it.
     */
    private var page = 1

    private fun request(
        pageToRequest: Int,
        providedStartTime: String?,
        providedEndTime: String?
    ) {
        // Default range: from 91 days ago up to yesterday
        val calendar = Calendar.getInstance()
        // The start is 91 days back and the end is yesterday, both as yyyy-MM-dd. Two dashes means
        // the default unit is "day".
        calendar.add(Calendar.DAY_OF_YEAR, -91)
        val thirdDayAgo = getDate(calendar.timeInMillis)
        val calendar2 = Calendar.getInstance()
        calendar2.add(Calendar.DAY_OF_YEAR, -1)
        val yesterDage = getDate(calendar2.timeInMillis)
        // Provided dates arrive dot-separated, so dots are turned into dashes before they are
        // sent.
        var startTime = if (!providedStartTime.isNullOrEmpty()) {
            providedStartTime.replace(".", "-")
        } else {
            thirdDayAgo
        }
        // The unit comes from countChar's result for '-'. Example: "yyyy.MM" becomes "yyyy-MM",
        // one dash, so "month"; "yyyy.MM.dd" becomes "yyyy-MM-dd", two dashes, so "day". Only the
        // start date decides the unit.
        var dateUnit =
            if (TimePickManager.countChar(startTime, '-') == 1) "month" else "day"
        var endTime = if (!providedEndTime.isNullOrEmpty()) {
            providedEndTime.replace(".", "-")
        } else {
            yesterDage
        }
        // The four queries do not take their arguments in the same order. queryPayeeBill and
        // queryPageData take start, end, unit, page; queryTransNum and selectDeviceBind take unit,
        // start, end, page. Keep each call's order as it stands.
        if (type == 0) {
            viewModel.queryPayeeBill(
                {
                    if (it != null) {
                        // Only the first page writes the header total and replaces the list; later
                        // pages append. A null result changes neither, yet still ends the loading
                        // state below.
                        if (page == 1) {
                            findViewById<TextView>(R.id.tv_total_money).text =
                                "总计 ${it.totalAmount}"
                            adapter.setData0(it.list)
                        } else {
                            adapter.appendData0(it.list)
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    // An empty or missing page turns load-more off, so paging stops at the first
                    // empty response.
                    if (it?.list != null && !it.list.isEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            true
                        )
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            false
                        )
                    }
                    showOrHideEmptyIv()
                },
                {
                    // On failure the spinner is stopped and page is rolled back to match the
                    // advance made in the load-more listener.
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    page--
                    showOrHideEmptyIv()
                },
                startTime,
                endTime,
                dateUnit,
                pageToRequest
            )
        } else if (type == 1) {
            viewModel.queryTransNum(
                {
                    if (it != null) {
                        if (page == 1) {
                            // A null or empty totalNumber is shown as 0, not as the text "null".
                            if (it.totalNumber.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_jiaoyi_num).text = "交易(笔) 0"
                            } else {
                                findViewById<TextView>(R.id.tv_jiaoyi_num).text =
                                    "交易(笔) ${it.totalNumber}"
                            }
                            // A null pageData passes null rows to the adapter.
                            adapter.setData1(it.pageData?.rows)
                        } else {
                            adapter.appendData1(it.pageData?.rows)
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    if (it?.pageData?.rows != null && !it.pageData.rows.isEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            true
                        )
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            false
                        )
                    }
                    showOrHideEmptyIv()
                },
                {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    page--
                    showOrHideEmptyIv()
                },
                dateUnit,
                startTime,
                endTime,
                pageToRequest
            )
        } else if (type == 2) {
            viewModel.queryPageData(
                {
                    if (it != null) {
                        if (page == 1) {
                            // Type 2 fills three labels inside zhishuyonghu_layout from a single
                            // response.
                            findViewById<TextView>(R.id.tv_zhishuyonghu).text =
                                "直属用户 ${it.ownCount}"
                            findViewById<TextView>(R.id.tv_tuandui).text = "团队 ${it.teamCount}"
                            findViewById<TextView>(R.id.tv_zongji).text = "总计 ${it.total}"
                            adapter.setData2(it.merchantRegisterList)
                        } else {
                            adapter.appendData2(it.merchantRegisterList)
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    if (it?.merchantRegisterList != null && !it.merchantRegisterList.isEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            true
                        )
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            false
                        )
                    }
                    showOrHideEmptyIv()
                },
                {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    page--
                    showOrHideEmptyIv()
                },
                startTime,
                endTime,
                dateUnit,
                pageToRequest
            )
        } else if (type == 3) {
            viewModel.selectDeviceBind(
                {
                    // Type 3 also needs it.data to be non-null before it touches the header or the
                    // list.
                    if (it != null && it.data != null) {
                        if (page == 1) {
                            if (it.totalNumber.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_bind_num).text = "总计 0"
                            } else {
                                findViewById<TextView>(R.id.tv_bind_num).text =
                                    "总计 ${it.totalNumber}"
                            }
                            adapter.setData3(it.data.rows)
                        } else {
                            adapter.appendData3(it.data.rows)
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    if (it?.data?.rows != null && !it.data.rows.isEmpty()) {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            true
                        )
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(
                            false
                        )
                    }
                    showOrHideEmptyIv()
                },
                {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    page--
                    showOrHideEmptyIv()
                },
                dateUnit,
                startTime,
                endTime,
                pageToRequest
            )
        }
        // The label is written only for a first-page request. It first shows the range actually
        // sent, with dots. When the caller supplied both dates, those exact strings replace it, so
        // a month pick keeps its month format.
        if (pageToRequest == 1) {
            findViewById<TextView>(R.id.tv_date).text =
                "${startTime.replace("-", ".")}-${endTime.replace("-", ".")}"
            if (!providedStartTime.isNullOrEmpty() && !providedEndTime.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_date).text =
                    "${providedStartTime}-${providedEndTime}"
            }
        }

    }

    /**
     * Uses the adapter's group count after every response, success or failure, to choose between
     * the list and the empty image. An empty first page therefore hides the refresh layout
     * completely.
     */
    private fun showOrHideEmptyIv() {
        if (adapter.groupCount == 0) {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_empty).visibility = View.VISIBLE
        } else {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_empty).visibility = View.GONE
        }
    }

    /**
     * Formats in the device's default time zone and locale. The pattern's two dashes are what make
     * request choose "day" for default dates.
     */
    private fun getDate(millisecond: Long): String {
        val date = Date(millisecond)
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }

    /**
     * On success, builds a bottom dialog and hands the result, the type string and the dialog to
     * MerchantBillDetailDialogFill to fill before showing it. Errors go to
     * MerchantBillDetailErrorIgnored.
     */
    override fun queryBillDetail(
        dateUnit: String,
        tradeDate: String,
        type: String
    ) {
        viewModel.queryBillDetail({
            val bottomDialog = BottomDialog(
                this,
                R.layout.layout_expandable_sort_dialog,
                R.style.shwoBottonDialog
            )
            bottomDialog.handle(MerchantBillDetailDialogFill(it, type, bottomDialog))
            bottomDialog.show()
        }, MerchantBillDetailErrorIgnored, dateUnit, tradeDate, type)
    }

    /**
     * A second click on an expanded group collapses it. Otherwise the group expands at once if its
     * total is already cached; if not, the total is fetched first and the group expands only after
     * it arrives.
     */
    override fun onGroupClicked(position: Int, tradeDate: String) {
        val expandableListView = findViewById<ExpandableListView>(R.id.list)
        if (expandableListView.isGroupExpanded(position)) {
            expandableListView.collapseGroup(position)
            return
        }
        if (adapter.receivedDataMap.get(position) != null) {
            expandableListView.expandGroup(position)
        } else {
            // tradeDate is dot-separated here, so one dot means a month group and anything else a
            // day group.
            val dateUnit =
                if (TimePickManager.countChar(tradeDate, '.') == 1) "month" else "day"
            viewModel.getDayOrMonthTotal({
                // The total is cached by group position. onTimeconfirmed must clear this map when
                // the list is rebuilt, or old totals would attach to new groups at the same
                // positions.
                adapter.receivedDataMap.put(position, it)
                findViewById<ExpandableListView>(R.id.list).expandGroup(position)
                adapter.notifyDataSetChanged()
            }, MerchantDayTotalErrorIgnored, dateUnit, tradeDate)
        }

    }

    /**
     * Resets every type's header text, not only the current one's, and empties all four datasets
     * and both adapter maps before asking for page one.
     */
    override fun onTimeconfirmed(startTime: String, endTime: String) {
        findViewById<TextView>(R.id.tv_date).text = "$startTime-$endTime"
        findViewById<TextView>(R.id.tv_total_money).text = "总计 ¥0"
        findViewById<TextView>(R.id.tv_jiaoyi_num).text = "交易(笔) 0"
        findViewById<TextView>(R.id.tv_zhishuyonghu).text = "直属用户 0"
        findViewById<TextView>(R.id.tv_tuandui).text = "团队 0"
        findViewById<TextView>(R.id.tv_zongji).text = "总计 0"
        findViewById<TextView>(R.id.tv_bind_num).text = "总计 0"
        adapter.setData0(null)
        adapter.setData1(null)
        adapter.setData2(null)
        adapter.setData3(null)
        adapter.expandGroupMap.clear()
        adapter.receivedDataMap.clear()
        adapter.notifyDataSetChanged()
        // page must be reset before request so the response replaces the emptied list rather than
        // appending to it.
        page = 1
        request(1, startTime, endTime)
    }

}
