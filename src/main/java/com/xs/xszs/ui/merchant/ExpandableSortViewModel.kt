/*
 * Merchant data analysis screens use this view model to fetch their data. Each query method builds
 * a request bean from the caller's dates, units and page, then passes it through apiCall, which
 * returns either a result to onSuccess or an ErrorMessage to onError. No results are stored here;
 * each caller handles its own outcome. The last two queries give apiCall request and callback
 * objects and pass this view model into the request.
 */
package com.xs.xszs.ui.merchant

import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.QeryTransNumResponseBean
import com.xs.xszs.bean.QueryBillDetailBean
import com.xs.xszs.bean.QueryBillDetailResponseBean
import com.xs.xszs.bean.QueryPageDataResponseBean
import com.xs.xszs.bean.QueryPageDataResponseResponseItemBean
import com.xs.xszs.bean.QueryPayeeBillBean
import com.xs.xszs.bean.QueryPayeeBillResponseBean
import com.xs.xszs.bean.SelectDeviceBindResonseBean
import com.xs.xszs.bean.getDayOrMonthTotalBean
import com.xs.xszs.net.XsApiRepository

class ExpandableSortViewModel : BaseViewModel() {
    /**
     * Internal rather than private, so other classes in the same module can use this repository
     * instance.
     */
    internal val repoRepository = XsApiRepository()

    //弹出日期选择框
    fun showTimeDialog(ac: MerchantDataAnalysisActivity, i: IOnPickTimeConfirmed,startTime:String,endTime:String) {
        // A new TimePickManager is made on every call, so no picker state carries over between
        // dialogs.
        val timePickManager = TimePickManager()
        timePickManager.pickTime(ac, i,startTime,endTime)
    }

    //获取收款商户账单
    fun queryPayeeBill(
        onSuccess: (QueryPayeeBillResponseBean) -> Unit,
        onError: (ErrorMessage) -> Unit,
        startDate:String,
        endDate:String,
        dateUnit:String,
        page:Int
    ){
        // The page number is sent with a fixed page size of 10, so callers pass only the page
        // index.
        apiCall(call = {
            repoRepository.queryPayeeBill(
                QueryPayeeBillBean(
                    startDate,
                    endDate,
                    dateUnit, page, 10
                )
            )
        }, error = {
            onError.invoke(it)
        }, success = {
            onSuccess.invoke(it)
        })
    }
    //查询账单明细（日账单、月账单、周账单等）
    fun queryBillDetail(
        onSuccess: (QueryBillDetailResponseBean) -> Unit,
        onError: (ErrorMessage) -> Unit,
        dateUnit:String,
        tradeDate:String,
        type:String,
    ){
        // The bean's arguments are positional strings, so swapping dateUnit, tradeDate or type
        // still compiles but sends the wrong fields.
        apiCall( call = {
            repoRepository.queryBillDetail(
                QueryBillDetailBean(
                    dateUnit,
                    tradeDate,
                    type
                )
            )
        }, error = {
            onError.invoke(it)
        }, success = {
            onSuccess.invoke(it)
        })
    }

    //数据分析页签数据列表
    fun queryPageData(
        onSuccess: (QueryPageDataResponseBean) -> Unit,
        onError: (ErrorMessage) -> Unit,
        startDate:String,endDate:String,dateUnit:String,page:Int
    ) {
        // This reuses QueryPayeeBillBean with the same fields and page size as queryPayeeBill;
        // only the repository endpoint differs.
        apiCall( call = {
            repoRepository.queryPageData(
                QueryPayeeBillBean(
                    startDate,
                    endDate,
                    dateUnit, page, 10
                )
            )
        }, error = {
            onError.invoke(it)
        }, success = {
            onSuccess.invoke(it)
        })
    }
    //数据分析分日月汇总类
    fun getDayOrMonthTotal(
        onSuccess: (QueryPageDataResponseResponseItemBean) -> Unit,
        onError: (ErrorMessage) -> Unit,
        dateUnit:String,tradeDate:String
    ){
        // The result is a single item bean, not a page, so no page number is sent.
        apiCall( call = {
            repoRepository.getDayOrMonthTotal(
                getDayOrMonthTotalBean(
                    dateUnit, tradeDate)
            )
        }, error = {
            onError.invoke(it)
        }, success = {
            onSuccess.invoke(it)
        })
    }

    fun queryTransNum(onSuccess: (QeryTransNumResponseBean) -> Unit,
                                onError: (ErrorMessage) -> Unit,
                                dateUnit:String,startDate:String,endDate:String,page:Int) {
        // These are objects rather than lambdas; the request receives this view model along with
        // dateUnit, startDate, endDate and page in that order.
        apiCall(
            call = TransactionCountRequest(dateUnit, startDate, endDate, page, this),
            error = TransactionCountFailure(onError),
            success = TransactionCountLoaded(onSuccess)
        )
    }
    fun selectDeviceBind(
        onSuccess: (SelectDeviceBindResonseBean) -> Unit,
        onError: (ErrorMessage) -> Unit,
        dateUnit:String,
        startDate:String,
        endDate:String,
        page:Int
    ){
        // The argument order differs from TransactionCountRequest: the view model comes second,
        // before the dates and page.
        apiCall( call = DeviceBindingsRequest( dateUnit, this, startDate, endDate, page),
            error = DeviceBindingsFailure(onError),
            success = DeviceBindingsLoaded(onSuccess))
    }
 }
