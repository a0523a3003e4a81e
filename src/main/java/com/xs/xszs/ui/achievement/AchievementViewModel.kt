/*
 * Holds the performance-query filters (key type, date range, date unit, page, page size) as
 * LiveData and turns them into requests to the repository through apiCall. The three list queries
 * share one success routine that records the total count, advances the page and appends each
 * page's rows to tradeProfitList, so a fresh search needs page set to 1 before the call. The
 * detail queries instead pass their results to callback wrapper objects.
 */
package com.xs.xszs.ui.achievement

import androidx.lifecycle.MutableLiveData
import com.xs.template.base.BaseActivity
import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.QueryPerformanceDetailListResponse
import com.xs.xszs.bean.QueryTradePaymentDetailRequest
import com.xs.xszs.bean.QueryTradePaymentDetailResponse
import com.xs.xszs.bean.QueryTradePaymentItem
import com.xs.xszs.bean.QueryTradePaymentRequest
import com.xs.xszs.bean.QueryTradePaymentResponse
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.ui.merchant.IOnPickTimeConfirmed
import com.xs.xszs.ui.merchant.TimePickManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Callers read and write the LiveData fields directly, so the next query picks up whatever the
 * filters hold at call time.
 */
class AchievementViewModel: BaseViewModel() {

    /**
     * One repository instance per ViewModel, shared by every query method below.
     */
    private val repoRepository = XsApiRepository()

    //门店，集团，服务商标识 1门店 2服务商
    var keyType = MutableLiveData<Int>()

    //开始时间
    var selectedDateTimeStart = MutableLiveData<String>()

    //结束时间
    var selectedDateTimeEnd = MutableLiveData<String>()

    /**
     * Page size, sent to the server as a string.
     */
    var rows = MutableLiveData<Int>()

    // 分页从1开始
    var page = MutableLiveData<Int>()

    //在数据列表中，一共有多少条数据
    var totalCount = MutableLiveData<Int>()

    //按日按月按年的查询条件
    var dateUnit = MutableLiveData<String>()

    /**
     * Rows built up across pages. addAll changes the held list in place, which does not notify
     * observers; only a new list assigned to value does.
     */
    var tradeProfitList = MutableLiveData<MutableList<QueryTradePaymentItem>>()

    /**
     * Defaults give a range from 91 days before today to yesterday, in yyyy.MM.dd form, by day,
     * starting on page 1 with 10 rows.
     */
    init {
        keyType.value = 1
        selectedDateTimeStart.value = getSubDayDateWithFormat(-91)
        selectedDateTimeEnd.value = getSubDayDateWithFormat(-1)
        dateUnit.value = AchievementActivity.DATE_UNIT_TYPE_DAY
        rows.value = 10
        page.value = 1
        totalCount.value
        tradeProfitList.value = mutableListOf()
    }

    /**调用直营商户业绩查询接口**/
    fun queryDirectMerchantPerformance(
        onSuccess: (QueryTradePaymentResponse?) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        // Stored dates use dots, so replacing them turns yyyy.MM.dd into yyyy-MM-dd for the
        // request; any null field is sent as the text "null".
        apiCall(call = {

            val req = QueryTradePaymentRequest("${selectedDateTimeStart.value}".replace(".","-"), "${selectedDateTimeEnd.value}".replace(".","-"),
                "${dateUnit.value}","${page.value}","${rows.value}"
            )

            repoRepository.queryDirectMerchantPerformance(req)
        }, error = AchievementDirectMerchantPerformanceFailure(onError),
            success = { data ->
                totalCount.value = data?.totalCount?.toInt()
                val list = data?.list
                var pageVal = page.value?.plus(1)
                if (!list.isNullOrEmpty()){
                    // The page moves on only when rows came back, so an empty later page leaves
                    // the page number unchanged.
                    page.value = pageVal
                }
                if (pageVal==2){
                    // A pageVal of 2 means page 1 was requested, so this is a fresh search: the
                    // old rows are dropped and the page becomes 2 even if the result was empty.
                    page.value = pageVal
                    tradeProfitList.value = mutableListOf()
                }
                if (totalCount.value!=null && tradeProfitList.value!!.size<totalCount.value!!){
                    list?.let {
                        tradeProfitList.value?.addAll(it)
                    }
                }
                onSuccess(data)
            }
        )
    }

    /**调用集团商户业绩查询接口**/
    fun queryGroupPerformance(
        onSuccess: (QueryTradePaymentResponse?) -> Unit,
        onError: (ErrorMessage) -> Unit
    ){
        // Same request and paging logic as the direct-merchant query, sent to the group endpoint.
        apiCall(call = {

            val req = QueryTradePaymentRequest("${selectedDateTimeStart.value}".replace(".","-"), "${selectedDateTimeEnd.value}".replace(".","-"),
                "${dateUnit.value}",
                "${page.value}", "${rows.value}"
            )

            repoRepository.queryGroupPerformance(req)
        }, error = AchievementGroupPerformanceFailure(onError),
            success = { data ->
                totalCount.value = data?.totalCount?.toInt()
                val list = data?.list
                var pageVal = page.value?.plus(1)
                if (!list.isNullOrEmpty()){
                    page.value = pageVal
                }
                if (pageVal==2){
                    page.value = pageVal
                    tradeProfitList.value = mutableListOf()
                }
                if (totalCount.value!=null && tradeProfitList.value!!.size<totalCount.value!!){
                    list?.let {
                        tradeProfitList.value?.addAll(it)
                    }
                }
                onSuccess(data)
            }
        )
    }

    /**服务商业绩查询接口**/
    fun queryServiceProviderPerformance(
        onSuccess: (QueryTradePaymentResponse?) -> Unit,
        onError: (ErrorMessage) -> Unit
    ){
        // Same request and paging logic again, sent through queryRewardMerchantPerformance.
        apiCall(call = {

            val req = QueryTradePaymentRequest("${selectedDateTimeStart.value}".replace(".","-"), "${selectedDateTimeEnd.value}".replace(".","-"),
                "${dateUnit.value}" ,"${page.value}", "${rows.value}")

            repoRepository.queryRewardMerchantPerformance(req)
        }, error = AchievementServiceProviderPerformanceFailure(onError),
            success = { data ->
                totalCount.value = data?.totalCount?.toInt()
                val list = data?.list
                var pageVal = page.value?.plus(1)
                if (!list.isNullOrEmpty()){
                    page.value = pageVal
                }
                if (pageVal==2){
                    page.value = pageVal
                    tradeProfitList.value = mutableListOf()
                }
                if (totalCount.value!=null && tradeProfitList.value!!.size<totalCount.value!!){
                    list?.let {
                        tradeProfitList.value?.addAll(it)
                    }
                }
                onSuccess(data)
            }
        )
    }

    /**查询单个商家各个日期的交易额【按日按月按年】**/
    fun queryPerformanceDetail(
        tradeDate: String,
        onSuccess: (QueryTradePaymentDetailResponse?) -> Unit,
        onError: (ErrorMessage) -> Unit
    ){
        // Stays empty when keyType is neither 1 nor 2, and is sent that way.
        var  queryType  = ""

        when (keyType.value) {
            1 -> {// 1 门店 2 服务商
                queryType="1"
            }
            2 -> {
                // 1 门店 2 服务商
                queryType="2"
            }
        }

        // Neither page nor rows is sent here; the query is keyed only by the trade date, date unit
        // and type.
        apiCall(call = {
            // queryType 门店，集团-1 ，服务商-2 ， tradeDate 时间
            val req = QueryTradePaymentDetailRequest(tradDate = tradeDate, dateUnit = "${dateUnit.value}", type = queryType)

            repoRepository.queryPerformanceDetail(req)
        }, error = AchievementPerformanceDetailFailure(onError),
            success = AchievementPerformanceDetailLoaded(onSuccess)
        )
    }

    /**查询单个商家单个日期的交易额列表**/
    fun queryPerformanceDetailList(
        orgId : String,//门店id，集团id或服务商id
        type : String,//1门店 2集团 3.服务商
        tradeDate: String,
        onSuccess: (List<QueryPerformanceDetailListResponse>?) -> Unit,
    ){
        // No error handler is given, so failures get only whatever apiCall does by default.
        apiCall(call = {
            val req = QueryTradePaymentDetailRequest(orgId = orgId, type = type, tradDate = tradeDate, dateUnit = "${dateUnit.value}")

            repoRepository.queryPerformanceDetailList(req)
        },
            success = AchievementPerformanceDetailListLoaded(onSuccess)
        )
    }



    /**
     * 获取传入的天数后的格式化日期
     * @param subDate <0 往前推，>0往后推，=0取当天
     * @param format 日期格式
     * @return 格式化日期字符串
     */
    private fun getSubDayDateWithFormat(subDate: Int, format: String= "yyyy.MM.dd"): String {
        // Adding days to DAY_OF_YEAR carries over month and year edges, so -91 can land in the
        // previous year.
        val now = Calendar.getInstance()
        now.add(Calendar.DAY_OF_YEAR, subDate)
        var nowTime = now.time
        // Uses the device locale for formatting.
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(nowTime)
    }



    /**
     * Opens the picker with the current start and end strings; the chosen times come back through
     * i.
     */
    fun showTimeDialog(ac: BaseActivity, i: IOnPickTimeConfirmed) {
        TimePickManager().pickTime(ac, i, "${selectedDateTimeStart.value}", "${selectedDateTimeEnd.value}")
    }
}
