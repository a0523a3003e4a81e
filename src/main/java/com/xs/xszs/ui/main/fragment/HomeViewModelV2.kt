/*
 * Serves the home screen's network requests. Each public method hands one repository call to
 * apiCall, along with a handler object built around the caller's callback, so results reach the UI
 * only through those callbacks and no result is kept in view-model fields. The single repository
 * instance is the only shared state. Some requests pass false as apiCall's first argument and
 * others keep its default. Only queryAgentBasicInfo, menuList and the push binding pass an error
 * handler. The push binding first reads the registration ID and sends nothing when it is empty.
 */
package com.xs.xszs.ui.main.fragment

import cn.jpush.android.api.JPushInterface
import com.xs.template.base.BaseViewModel
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.apiCall
import com.xs.template.utils.KLog
import com.xs.xszs.base.App
import com.xs.xszs.bean.AgentBasicInfoData
import com.xs.xszs.bean.DayInputBean
import com.xs.xszs.bean.DayInputRequest
import com.xs.xszs.bean.DayTradeBean
import com.xs.xszs.bean.DayTradeRequest
import com.xs.xszs.bean.HaveActBean
import com.xs.xszs.bean.HomeMenuData
import com.xs.xszs.bean.HomeStatisticsResponse
import com.xs.xszs.bean.HomeTradeRequest
import com.xs.xszs.bean.JPushDeviceBindRequest
import com.xs.xszs.bean.NoticeInfoListResponseBean
import com.xs.xszs.bean.OpenActBean
import com.xs.xszs.bean.OpenNumDataBean
import com.xs.xszs.bean.OperationMenuBean
import com.xs.xszs.bean.PerformanceAmountResponse
import com.xs.xszs.bean.TradeDataBean
import com.xs.xszs.net.XsApiRepository

class HomeViewModelV2 : BaseViewModel() {
    /**
     * Every request method shares this one instance, and each call lambda reaches it only when
     * apiCall runs the lambda.
     */
    private val repoRepository = XsApiRepository()

    /**
     * The caller gets the DayInputBean only through the wrapping success handler, and there is no
     * error callback, so the caller has no hook of its own for a failed request.
     */
    fun dayInput(data: DayInputRequest, onSuccess: (DayInputBean) -> Unit) {
        apiCall(
            false,
            call = { repoRepository.dayInput(data) },
            success = HomeViewModelV2DayInputLoaded(onSuccess)
        )
    }

    /**
     * 首页流水数据
     */
    fun dayTrade(data: DayTradeRequest, onSuccess: (DayTradeBean) -> Unit) {
        apiCall(
            false,
            call = { repoRepository.dayTrade(data) },
            success = HomeViewModelV2DayTradeLoaded(onSuccess)
        )
    }

    /**
     * 首页公告数据
     */
    fun queryNoticeInfoList(onSuccess: (List<NoticeInfoListResponseBean>) -> Unit) {
        apiCall(
            false,
            call = { repoRepository.queryNoticeInfoList() },
            success = HomeViewModelV2NoticeListLoaded(onSuccess)
        )
    }


    /**
     * 操作流程
     */
    fun operationMenu(onSuccess: (OperationMenuBean) -> Unit) {
        // Unlike the flow, notice and statistics requests, this one leaves apiCall's first
        // argument at its default.
        apiCall(
            call = { repoRepository.operationMenu() },
            success = HomeViewModelV2OperationMenuLoaded(onSuccess)
        )
    }

    /**
     * 查询基本信息
     */
    fun queryAgentBasicInfo(onSuccess: (AgentBasicInfoData) -> Unit, onError: (ErrorMessage) -> Unit) {
        // Both callbacks are wrapped here. onError goes into the failure handler and onSuccess
        // into the success handler, so this caller, unlike most others, can react to a failed
        // request.
        apiCall(
            call = { repoRepository.queryAgentBasicInfo() },
            error = HomeViewModelV2AgentInfoFailure(onError),
            success = HomeViewModelV2AgentInfoStored(onSuccess)
        )
    }

    /**
     *获取菜单列表
     */
    fun menuList(onSuccess: (List<HomeMenuData>) -> Unit, onError: (ErrorMessage) -> Unit) {
        // This follows the same two-callback pattern as queryAgentBasicInfo, with the error and
        // success handlers built separately from the caller's lambdas.
        apiCall(
            call = { repoRepository.menuList() },
            error = HomeViewModelV2MenuListFailure(onError),
            success = HomeViewModelV2MenuListLoaded(onSuccess)
        )
    }

    /**
     * 查询本月收入及本月交易
     */
    fun queryHomeStatistics(data: HomeTradeRequest, onSuccess: (HomeStatisticsResponse) -> Unit) {
        apiCall(
            false,
            call = { repoRepository.queryHomeStatistics(data) },

            success = HomeViewModelV2StatisticsLoaded(onSuccess)
        )
    }

    /**
     * 查询累计结算金额
     */
    fun queryPerformanceAmount(onSuccess: (PerformanceAmountResponse) -> Unit) {
        apiCall(
            false,
            call = { repoRepository.queryPerformanceAmount() },
            success = HomeViewModelV2SettledAmountLoaded(onSuccess)
        )
    }

    /**
     * 新增商户接口
     */
    fun queryMerchant(onSuccess: (PerformanceAmountResponse) -> Unit) {
        // This declares the same result type as queryPerformanceAmount, so both callers receive a
        // PerformanceAmountResponse.
        apiCall(
            false,
            call = { repoRepository.queryMerchant() },
            success = HomeViewModelV2NewMerchantsLoaded(onSuccess)
        )
    }

    /**
     * 查询正在参与的活动返回数据
     */
    fun haveActQuery(onSuccess: (HaveActBean) -> Unit) {
        apiCall(
            call = { repoRepository.haveActQuery() },
            success = HomeViewModelV2JoinedActivityLoaded(onSuccess)
        )
    }

    /**
     * 查询可参与活动
     */
    fun openActQuery(onSuccess: (OpenActBean) -> Unit) {
        apiCall(
            call = { repoRepository.openActQuery() },
            success = HomeViewModelV2AvailableActivityLoaded(onSuccess)
        )
    }

    /**
     * 参与活动申请
     */
    fun tradeApply(onSuccess: () -> Unit) {
        // onSuccess takes no arguments, so any data in the apply response stays inside the success
        // handler and never reaches the caller.
        apiCall(
            call = { repoRepository.tradeApply() },
            success = HomeViewModelV2ActivityJoined(onSuccess)
        )
    }

    /**
     * 查询正在参与活动交易量数据
     */
    fun tradeDataQuery(onSuccess: (TradeDataBean) -> Unit) {
        apiCall(
            call = { repoRepository.tradeDataQuery() },
            success = HomeViewModelV2ActivityTradeDataLoaded(onSuccess)
        )
    }

    /**
     * 查询可参与活动次数数据
     */
    fun openNumDataQuery(onSuccess: (OpenNumDataBean) -> Unit) {
        apiCall(
            call = { repoRepository.openNumDataQuery() },
            success = HomeViewModelV2OpeningCountLoaded(onSuccess)
        )
    }

    /**
     * 将客户端的 Registration ID 进行绑定
     */
    fun jPushRegistrationIdBind(onSuccess: () -> Unit) {
        val registrationID = JPushInterface.getRegistrationID(App.instance.applicationContext);
        // The ID is logged before the emptiness check, so an empty ID still produces a log line.
        KLog.e("极光推送RID："+registrationID);
        // With an empty ID no request is sent and onSuccess never runs. A call made before the
        // push SDK has produced an ID therefore does nothing, and the caller must call again
        // later.
        if (registrationID.isNotEmpty()) {
            // The bind request pairs the fixed value "1" with the ID, and the same ID is also
            // passed to both the failure handler and the success handler.
            apiCall(
                call = {
                    repoRepository.jPushRegistrationIdBind(
                        JPushDeviceBindRequest(
                            "1",
                            registrationID
                        )
                    ) },
                error = HomeViewModelV2PushBindFailureLog(registrationID),
                success = HomeViewModelV2PushBound(registrationID, onSuccess)
            )
        }
    }

}
