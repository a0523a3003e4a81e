/*
 * Forwards each app request to the service interface XsApi, obtained through
 * RetrofitManager.get().getService, and hands the CommonResponseV1 wrapper straight back to the
 * caller. Every method is a suspend function that calls the same-named XsApi method. It must run
 * inside a coroutine and suspends until that call finishes; nothing here catches exceptions, so a
 * network or parsing failure reaches the caller unchanged. Most methods pass their argument
 * through untouched; only achievementQueryTotalDetail, selectDeviceBind and
 * querySplashAdvertisementInfo reshape input before the call. The only shared state is the xsApi
 * field, which every method reads and none writes.
 */
package com.xs.xszs.net

import com.xs.template.bean.CommonBlankRequest
import com.xs.template.bean.CommonResponseV1
import com.xs.template.net.ApiRepository
import com.xs.template.net.RetrofitManager
import com.xs.xszs.bean.AcctTypeBean
import com.xs.xszs.bean.AchievementQueryTotalDetailRequest
import com.xs.xszs.bean.AchievementQueryTotalDetailResponse
import com.xs.xszs.bean.AchievementQueryTotalRequest
import com.xs.xszs.bean.AchievementQueryTotalResponse
import com.xs.xszs.bean.AdvertisingBean
import com.xs.xszs.bean.AdvertisingNoJurisRequest
import com.xs.xszs.bean.AdvertisingRequest
import com.xs.xszs.bean.AgentBankInfo
import com.xs.xszs.bean.AgentBasicInfoData
import com.xs.xszs.bean.AgentBillBean
import com.xs.xszs.bean.AgentBillRequest
import com.xs.xszs.bean.AgentBusinessMan
import com.xs.xszs.bean.AgentBusinessManQuery
import com.xs.xszs.bean.AgentInfoBean
import com.xs.xszs.bean.ApplyWithdrawRequest
import com.xs.xszs.bean.BankCardListResponse
import com.xs.xszs.bean.BankPubCardInfoBean
import com.xs.xszs.bean.BankPubCardInfoRequest
import com.xs.xszs.bean.BankPubCardInfoResponse
import com.xs.xszs.bean.BankPubCheckBean
import com.xs.xszs.bean.BankPubCheckRequest
import com.xs.xszs.bean.BindBankCardRequest
import com.xs.xszs.bean.BranchBankRequest
import com.xs.xszs.bean.BranchBankResponse
import com.xs.xszs.bean.CardNoBean
import com.xs.xszs.bean.ChangePasswordRequest
import com.xs.xszs.bean.CheckCorporateCardBean
import com.xs.xszs.bean.CheckCorporateCardRequest
import com.xs.xszs.bean.CheckVerifyCodeRequest
import com.xs.xszs.bean.CommonRspBean
import com.xs.xszs.bean.CompanyAuthInfoResponse
import com.xs.xszs.bean.CompanyAuthRequest
import com.xs.xszs.bean.CompanyLicenseRequest
import com.xs.xszs.bean.CompanyStoresRequest
import com.xs.xszs.bean.DayInputBean
import com.xs.xszs.bean.DayInputRequest
import com.xs.xszs.bean.DayTradeBean
import com.xs.xszs.bean.DayTradeRequest
import com.xs.xszs.bean.HaveActBean
import com.xs.xszs.bean.HomeMenuData
import com.xs.xszs.bean.HomeStatisticsResponse
import com.xs.xszs.bean.HomeTradeRequest
import com.xs.xszs.bean.IdentityBean
import com.xs.xszs.bean.IdentityResponse
import com.xs.xszs.bean.JPushDeviceBindRequest
import com.xs.xszs.bean.LicenseIdentityResponse
import com.xs.xszs.bean.ListAgentBusinessMan
import com.xs.xszs.bean.LoginResultBean
import com.xs.xszs.bean.MCCInfoList
import com.xs.xszs.bean.MerchantDetailResponse
import com.xs.xszs.bean.MessageCenterBean
import com.xs.xszs.bean.MessageRequest
import com.xs.xszs.bean.NoticeInfoListResponseBean
import com.xs.xszs.bean.OpenActBean
import com.xs.xszs.bean.OpenBindBrushCardRequest
import com.xs.xszs.bean.OpenNumDataBean
import com.xs.xszs.bean.OperationMenuBean
import com.xs.xszs.bean.OrgAccountBalanceData
import com.xs.xszs.bean.Page
import com.xs.xszs.bean.PasswordReset
import com.xs.xszs.bean.PerformanceAmountResponse
import com.xs.xszs.bean.PreWithdrawBean
import com.xs.xszs.bean.PreWithdrawRequest
import com.xs.xszs.bean.ProvinceBean
import com.xs.xszs.bean.QeryTransNumResponseBean
import com.xs.xszs.bean.QueryAgentActivityResponseItem
import com.xs.xszs.bean.QueryAgentStarRateDetailBean
import com.xs.xszs.bean.QueryBillDetailBean
import com.xs.xszs.bean.QueryBillDetailResponseBean
import com.xs.xszs.bean.QueryHisSourceMaterialRequest
import com.xs.xszs.bean.QueryHisSourceMaterialResponse
import com.xs.xszs.bean.QueryHotActivityRequest
import com.xs.xszs.bean.QueryHotActivityResponse
import com.xs.xszs.bean.QueryPageDataResponseBean
import com.xs.xszs.bean.QueryPageDataResponseResponseItemBean
import com.xs.xszs.bean.QueryPayeeBillBean
import com.xs.xszs.bean.QueryPayeeBillResponseBean
import com.xs.xszs.bean.QueryPerformanceDetailListResponse
import com.xs.xszs.bean.QueryRotationChartResponseBean
import com.xs.xszs.bean.QuerySourceMaterialRequest
import com.xs.xszs.bean.QuerySourceMaterialResponse
import com.xs.xszs.bean.QueryTradePaymentDetailRequest
import com.xs.xszs.bean.QueryTradePaymentDetailResponse
import com.xs.xszs.bean.QueryTradePaymentRequest
import com.xs.xszs.bean.QueryTradePaymentResponse
import com.xs.xszs.bean.QueryTransNumRequestBean
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean
import com.xs.xszs.bean.RateInfoResponse
import com.xs.xszs.bean.RealNameAuthQueryResponse
import com.xs.xszs.bean.RecognizePicRequest
import com.xs.xszs.bean.RecognizePicResponse
import com.xs.xszs.bean.RefreshTokenRequest
import com.xs.xszs.bean.RequestLoginBean
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.xszs.bean.RevocationStatusRequestBean
import com.xs.xszs.bean.SalesManCollect
import com.xs.xszs.bean.SelectAllActivityRewardRequestBean
import com.xs.xszs.bean.SelectAllActivityRewardResponseBean
import com.xs.xszs.bean.SelectDeviceBindRequestBean
import com.xs.xszs.bean.SelectDeviceBindResonseBean
import com.xs.xszs.bean.SettlementAccountInfoBean
import com.xs.xszs.bean.ShopIdRequest
import com.xs.xszs.bean.SmallVBean
import com.xs.xszs.bean.SmallVGetBean
import com.xs.xszs.bean.SmallVRequest
import com.xs.xszs.bean.TerminalBindBean
import com.xs.xszs.bean.TerminalBindRequest
import com.xs.xszs.bean.TerminalUnBindRequest
import com.xs.xszs.bean.TradeDataBean
import com.xs.xszs.bean.UploadImageBean
import com.xs.xszs.bean.UploadImageRequest
import com.xs.xszs.bean.UserInfoChangeRequest
import com.xs.xszs.bean.UserInfoResponse
import com.xs.xszs.bean.VersionBean
import com.xs.xszs.bean.VersionRequest
import com.xs.xszs.bean.getDayOrMonthTotalBean
import okhttp3.RequestBody

/**
 * Extends ApiRepository and declares no state of its own besides xsApi, so two instances differ
 * only in the xsApi object each one obtained when it was constructed.
 */
class XsApiRepository : ApiRepository() {

    /**
     * Initialised once, when the repository is constructed, from the XsApi service class. Every
     * method below delegates through this one reference. Because it is a public val, callers can
     * also reach XsApi directly and bypass these wrappers.
     */
    val xsApi = RetrofitManager.get().getService(XsApi::class.java)


    /********** 交易数据 star **********/
    suspend fun dayInput(data: DayInputRequest): CommonResponseV1<DayInputBean> {
        return xsApi.dayInput(data)
    }

    /**
     * Sends the whole request object, unlike achievementQueryTotalDetail below, which sends only
     * the trade date.
     */
    suspend fun achievementQueryTotal(data:  AchievementQueryTotalRequest): CommonResponseV1<AchievementQueryTotalResponse> {
        return xsApi.achievementQueryTotal(data)
    }

    /**
     * Reduces the request to its tradeDate string before calling XsApi, so XsApi always receives a
     * non-null String. For example, tradeDate = null sends "", tradeDate = "" also sends "", and
     * "2020-01-01" is sent as is. No field of the request other than tradeDate is ever sent.
     */
    suspend fun achievementQueryTotalDetail(data: AchievementQueryTotalDetailRequest): CommonResponseV1<AchievementQueryTotalDetailResponse> {
        return if (data.tradeDate.isNullOrEmpty())
            xsApi.achievementQueryTotalDetail("")
        else
            xsApi.achievementQueryTotalDetail(data.tradeDate)
    }

    suspend fun dayTrade(data: DayTradeRequest): CommonResponseV1<DayTradeBean> {
        return xsApi.dayTrade(data)
    }

    suspend fun queryNoticeInfoList(): CommonResponseV1<List<NoticeInfoListResponseBean>> {
        return xsApi.queryNoticeInfoList()
    }

    suspend fun queryHomeStatistics(data: HomeTradeRequest): CommonResponseV1<HomeStatisticsResponse> {
        return xsApi.queryHomeStatistics(data)
    }
    /********** 交易数据 end **********/


    /********** 运营 star **********/
    suspend fun operationMenu(): CommonResponseV1<OperationMenuBean> {
        return xsApi.operationMenu()
    }

    suspend fun queryAgentInfo(): CommonResponseV1<AgentInfoBean> {
        return xsApi.queryAgentInfo()
    }

    /**
     * Sends shopId and shopType as two separate values rather than as a request object. Swapping
     * the two String arguments still compiles but queries with the values reversed.
     */
    suspend fun queryVerifyDetailInfo(
        shopId: String, shopType: String,
    ): CommonResponseV1<QueryVerifyDetailInfoResponseBean> {
        return xsApi.queryVerifyDetailInfo(shopId, shopType)
    }

    suspend fun revocationStatus(data: RevocationStatusRequestBean): CommonResponseV1<CommonBlankRequest> {
        return xsApi.revocationStatus(data)
    }

    suspend fun queryPayeeBill(data: QueryPayeeBillBean): CommonResponseV1<QueryPayeeBillResponseBean> {
        return xsApi.queryPayeeBill(data)
    }

    suspend fun selectAllActivityReward(data: SelectAllActivityRewardRequestBean): CommonResponseV1<SelectAllActivityRewardResponseBean> {
        return xsApi.selectAllActivityReward(data)
    }

    suspend fun queryBillDetail(data: QueryBillDetailBean): CommonResponseV1<QueryBillDetailResponseBean> {
        return xsApi.queryBillDetail(data)
    }

    /**
     * Overloaded with queryPageData(Page) in the message section below. Kotlin picks between the
     * two by the argument's static type: a QueryPayeeBillBean returns QueryPageDataResponseBean,
     * and a Page returns a list of MessageCenterBean. This overload shares its request type with
     * queryPayeeBill, so one filled-in bean can drive both calls.
     */
    suspend fun queryPageData(data: QueryPayeeBillBean): CommonResponseV1<QueryPageDataResponseBean> {
        return xsApi.queryPageData(data)
    }

    suspend fun getDayOrMonthTotal(data: getDayOrMonthTotalBean): CommonResponseV1<QueryPageDataResponseResponseItemBean> {
        return xsApi.getDayOrMonthTotal(data)
    }

    suspend fun queryTransNum(data: QueryTransNumRequestBean): CommonResponseV1<QeryTransNumResponseBean> {
        return xsApi.queryTransNum(data)
    }

    /**
     * Builds the SelectDeviceBindRequestBean from five plain values using named arguments, so the
     * bean's constructor order does not matter here. The caller must supply page and rows for
     * paging. The date strings are passed in whatever format the caller gives, with no checking in
     * this method.
     */
    suspend fun selectDeviceBind(
        dateType: Int, startDate: String, endDate: String, page: Int, rows: Int,
    ): CommonResponseV1<SelectDeviceBindResonseBean> {
        return xsApi.selectDeviceBind(SelectDeviceBindRequestBean(
            dateType = dateType,
            startDate = startDate,
            endDate = endDate,
            page = page,
            rows = rows
        ))
    }

    /********** 运营 end **********/

    /********** 系统信息 star **********/
    suspend fun updateVersion(data: VersionRequest): CommonResponseV1<VersionBean> {
        return xsApi.updateVersion(data)
    }
    /********** 系统信息 end **********/

    /********** token star **********/
    suspend fun refreshToken(data: RefreshTokenRequest): CommonResponseV1<LoginResultBean> {
        // Returns the same LoginResultBean type as login, so a caller can store a refreshed result
        // the same way it stores a fresh login.
        return xsApi.refreshToken(data)
    }
    /********** token end **********/

    /********** 用户信息 star **********/
    suspend fun fetch(): CommonResponseV1<UserInfoResponse> {
        return xsApi.fetch()
    }

    /**
     * Nothing here links sendVerCode to checkVerifyCode. Calling them in order, and keeping
     * whatever values the second call needs from the first, is left to the caller.
     */
    suspend fun sendVerCode(data: RequestSendVerCodeBean): CommonResponseV1<CommonBlankRequest> {
        return xsApi.sendVerCode(data)
    }

    /**
     * The String inside the wrapper is whatever the server returns; this method does not interpret
     * it.
     */
    suspend fun checkVerifyCode(data: CheckVerifyCodeRequest): CommonResponseV1<String> {
        return xsApi.checkVerifyCode(data)
    }

    suspend fun isWithDrawPwd(): CommonResponseV1<String> {
        return xsApi.isWithDrawPwd()
    }
    /**
     * retPasswordByUserName and retWithDrawPwdByUserName take the same PasswordReset type and
     * differ only in which XsApi method they call. Choosing the wrong one resets the other
     * password.
     */
    suspend fun retPasswordByUserName(data: PasswordReset): CommonResponseV1<String> {
        return xsApi.retPasswordByUserName(data)
    }

    suspend fun retWithDrawPwdByUserName(data: PasswordReset): CommonResponseV1<String> {
        return xsApi.retWithDrawPwdByUserName(data)
    }

    /**
     * updatePasswordByUserName, updateWithPwdByUserName and checkOldPassword all take
     * ChangePasswordRequest. Neither update method calls checkOldPassword, so any
     * check-before-update order is up to the caller.
     */
    suspend fun updatePasswordByUserName(data: ChangePasswordRequest): CommonResponseV1<String> {
        return xsApi.updatePasswordByUserName(data)
    }
    suspend fun updateWithPwdByUserName(data: ChangePasswordRequest): CommonResponseV1<String> {
        return xsApi.updateWithPwdByUserName(data)
    }

    suspend fun checkOldPassword(data: ChangePasswordRequest): CommonResponseV1<String> {
        return xsApi.checkOldPassword(data)
    }

    suspend fun updateAgentBasicInfo(data: UserInfoChangeRequest): CommonResponseV1<String> {
        return xsApi.updateAgentBasicInfo(data)
    }
    /********** 用户信息 end **********/

    /********** 登录 star **********/
    suspend fun login(data: RequestLoginBean): CommonResponseV1<LoginResultBean> {
        return xsApi.login(data)
    }

    suspend fun queryAgentBasicInfo(): CommonResponseV1<AgentBasicInfoData> {
        return xsApi.queryAgentBasicInfo()
    }

    suspend fun menuList(): CommonResponseV1<List<HomeMenuData>> {
        return xsApi.menuList()
    }

    suspend fun getOrgAccountBalance(): CommonResponseV1<OrgAccountBalanceData> {
        return xsApi.getOrgAccountBalance()
    }
    /********** 登录 end **********/

    /********** 实名认证 star **********/
    suspend fun uploadImage(map: Map<String, RequestBody>): CommonResponseV1<String> {
        // Forwards the map unchanged. The caller must build every okhttp3 RequestBody itself, and
        // the map keys reach XsApi exactly as given.
        return xsApi.uploadImage(map)
    }

    suspend fun companyAuth(body: CompanyAuthRequest): CommonResponseV1<String> {
        return xsApi.companyAuth(body)
    }

    /**
     * Takes RealNameAuthQueryResponse, the same type queryRealNameInfo returns, so a fetched
     * record can be edited and submitted back.
     */
    suspend fun realNameAuth(body: RealNameAuthQueryResponse): CommonResponseV1<String> {
        return xsApi.realNameAuth(body)
    }

    suspend fun queryRealNameInfo(): CommonResponseV1<RealNameAuthQueryResponse> {
        return xsApi.queryRealNameInfo()
    }

    suspend fun queryCompanyAuthInfo(): CommonResponseV1<CompanyAuthInfoResponse> {
        return xsApi.queryCompanyAuthInfo()
    }
    /********** 实名认证 end **********/

    /********** 绑定银行卡 star **********/
    suspend fun getBankCardList(): CommonResponseV1<BankCardListResponse> {
        return xsApi.getBankCardList()
    }

    /**
     * bankCardRecognition and getCardInfo both yield RecognizePicResponse, the first from a
     * RecognizePicRequest and the second from a CardNoBean. Callers can therefore handle either
     * result with one code path.
     */
    suspend fun bankCardRecognition(picRequest: RecognizePicRequest): CommonResponseV1<RecognizePicResponse> {
        return xsApi.bankCardRecognition(picRequest)
    }

    suspend fun bindBankCard(body: BindBankCardRequest): CommonResponseV1<String> {
        return xsApi.bindBankCard(body)
    }

    suspend fun queryBranchBank(body: BranchBankRequest): CommonResponseV1<BranchBankResponse> {
        return xsApi.queryBranchBank(body)
    }

    suspend fun getCardInfo(picRequest: CardNoBean): CommonResponseV1<RecognizePicResponse> {
        return xsApi.getCardInfo(picRequest)
    }

    /**
     * identity and busLicenseRecognition accept the same IdentityBean but return different
     * response types, so one input object can be sent to either.
     */
    suspend fun identity(body: IdentityBean): CommonResponseV1<IdentityResponse> {
        return xsApi.identity(body)
    }

    suspend fun busLicenseRecognition(body: IdentityBean): CommonResponseV1<LicenseIdentityResponse> {
        return xsApi.busLicenseRecognition(body)
    }

    /********** 绑定银行卡 end **********/

    /********** 个人中心 star **********/
    suspend fun queryAgentStarRateDetail(): CommonResponseV1<QueryAgentStarRateDetailBean> {
        return xsApi.queryAgentStarRateDetail()
    }

    suspend fun queryPerformanceAmount(): CommonResponseV1<PerformanceAmountResponse> {
        return xsApi.queryPerformanceAmount()
    }

    /**
     * queryDirectMerchantPerformance, queryGroupPerformance and queryRewardMerchantPerformance all
     * map QueryTradePaymentRequest to QueryTradePaymentResponse. They differ only in the XsApi
     * method used.
     */
    suspend fun queryDirectMerchantPerformance(data: QueryTradePaymentRequest): CommonResponseV1<QueryTradePaymentResponse> {
        return xsApi.queryDirectMerchantPerformance(data)
    }

    suspend fun queryGroupPerformance(data: QueryTradePaymentRequest): CommonResponseV1<QueryTradePaymentResponse> {
        return xsApi.queryGroupPerformance(data)
    }

    /**
     * Returns one detail object, while queryPerformanceDetailList takes the same request type and
     * returns a list.
     */
    suspend fun queryPerformanceDetail(data: QueryTradePaymentDetailRequest): CommonResponseV1<QueryTradePaymentDetailResponse> {
        return xsApi.queryPerformanceDetail(data)
    }

    /**
     * Returns PerformanceAmountResponse, the same type as queryPerformanceAmount, but from a
     * different XsApi call.
     */
    suspend fun queryMerchant(): CommonResponseV1<PerformanceAmountResponse> {
        return xsApi.queryMerchant()
    }

    /**
     * Nothing here requires preWithdraw to run before applyWithdraw, or copies the PreWithdrawBean
     * into an ApplyWithdrawRequest. Any such sequence belongs to the caller.
     */
    suspend fun preWithdraw(data: PreWithdrawRequest): CommonResponseV1<PreWithdrawBean> {
        return xsApi.preWithdraw(data)
    }

    suspend fun applyWithdraw(data: ApplyWithdrawRequest): CommonResponseV1<String> {
        return xsApi.applyWithdraw(data)
    }

    suspend fun queryAgentBillList(data: AgentBillRequest): CommonResponseV1<List<AgentBillBean>> {
        return xsApi.queryAgentBillList(data)
    }

    suspend fun getAcctTypeEnum(): CommonResponseV1<List<AcctTypeBean>> {
        return xsApi.getAcctTypeEnum()
    }

    /**
     * The request and the elements of the returned list share the ProvinceBean type, so a returned
     * entry can itself be passed back in as the next request.
     */
    suspend fun getProvinceInfo(request: ProvinceBean): CommonResponseV1<List<ProvinceBean>> {
        return xsApi.getProvinceInfo(request)
    }

    suspend fun getMccInfo(): CommonResponseV1<MCCInfoList> {
        return xsApi.getMccInfo()
    }

    /********** 个人中心 end **********/

    /********** 商户管理 star **********/
    suspend fun uploadImageV2(data: UploadImageRequest): CommonResponseV1<UploadImageBean> {
        return xsApi.uploadImageV2(data)
    }

    suspend fun getMercRateInfo(data: ShopIdRequest): CommonResponseV1<RateInfoResponse> {
        return xsApi.getMercRateInfo(data)
    }

    /**
     * Accepts RateInfoResponse, the type getMercRateInfo returns, so fetched rates can be edited
     * and sent back.
     */
    suspend fun updMercRateInfo(data: RateInfoResponse): CommonResponseV1<CommonBlankRequest> {
        return xsApi.updMercRateInfo(data)
    }

    /**
     * shopId and settleAccountType are two raw Strings passed in that order, and XsApi gets them
     * unchanged.
     */
    suspend fun getMerchantSettleCardInfo(shopId: String, settleAccountType: String): CommonResponseV1<AgentBankInfo> {
        return xsApi.getMerchantSettleCardInfo(shopId, settleAccountType)
    }

    suspend fun cardCommonList(shopId: String): CommonResponseV1<List<BankPubCardInfoResponse>> {
        return xsApi.cardCommonList(shopId)
    }

    /**
     * smallVSubmit and companyPre take the same SmallVRequest, and smallVGetData returns that
     * type. Saved data can therefore be loaded, edited and resubmitted through either call.
     */
    suspend fun smallVSubmit(data: SmallVRequest): CommonResponseV1<SmallVBean> {
        return xsApi.smallVSubmit(data)
    }

    suspend fun companyPre(data: SmallVRequest): CommonResponseV1<CommonBlankRequest> {
        return xsApi.companyPre(data)
    }

    suspend fun smallVGetData(data: SmallVGetBean): CommonResponseV1<SmallVRequest> {
        return xsApi.smallVGetData(data)
    }

    suspend fun companyLicenseSubmit(data: CompanyLicenseRequest): CommonResponseV1<SmallVBean> {
        return xsApi.companyLicenseSubmit(data)
    }

    /**
     * The String parameter named data is sent unchanged as the only argument.
     */
    suspend fun queryMerchantDetail(data: String): CommonResponseV1<MerchantDetailResponse> {
        return xsApi.queryMerchantDetail(data)
    }

    suspend fun companyStoresSubmit(data: CompanyStoresRequest): CommonResponseV1<CommonBlankRequest> {
        return xsApi.companyStoresSubmit(data)
    }

    /********** 商户管理 end **********/

    /********** 业务员 star **********/
    suspend fun querySalesMan(data:AgentBusinessManQuery): CommonResponseV1<ListAgentBusinessMan> {
        // querySalesMan and queryUnbindSalesMan share AgentBusinessManQuery and
        // ListAgentBusinessMan, and addSalesMan and unbindSalesMan share AgentBusinessMan. Each
        // pair differs only in the XsApi method called.
        return xsApi.querySalesMan(data)
    }

    suspend fun addSalesMan(data: AgentBusinessMan): CommonResponseV1<CommonBlankRequest> {
        return xsApi.addSalesMan(data)
    }

    suspend fun querySalesManCollect(): CommonResponseV1<SalesManCollect> {
        return xsApi.querySalesManCollect()
    }

    suspend fun queryUnbindSalesMan(data: AgentBusinessManQuery): CommonResponseV1<ListAgentBusinessMan> {
        return xsApi.queryUnbindSalesMan(data)
    }

    suspend fun unbindSalesMan(data: AgentBusinessMan): CommonResponseV1<CommonBlankRequest> {
        return xsApi.unbindSalesMan(data)
    }

    /********** 业务员 end **********/

    /********** 开机绑定 star **********/
    suspend fun devBindRecQuery(data: ShopIdRequest): CommonResponseV1<List<TerminalBindBean>> {
        return xsApi.devBindRecQuery(data)
    }

    /**
     * devBind and devBindCard take the same TerminalBindRequest but return CommonRspBean and
     * CommonBlankRequest respectively, so the caller must read the matching result type.
     */
    suspend fun devBind(data: TerminalBindRequest): CommonResponseV1<CommonRspBean> {
        return xsApi.devBind(data)
    }

    suspend fun devBindCard(body: TerminalBindRequest): CommonResponseV1<CommonBlankRequest> {
        return xsApi.devBindCard(body)
    }

    suspend fun unBind(data: TerminalUnBindRequest): CommonResponseV1<CommonBlankRequest> {
        return xsApi.unBind(data)
    }

    suspend fun openBindBrushCard(body: OpenBindBrushCardRequest): CommonResponseV1<CommonBlankRequest> {
        return xsApi.openBindBrushCard(body)
    }

    /******** 业绩查询和考核查询 *********/
    suspend fun queryRewardMerchantPerformance(data: QueryTradePaymentRequest): CommonResponseV1<QueryTradePaymentResponse> {
        return xsApi.queryRewardMerchantPerformance(data)
    }

    suspend fun queryPerformanceDetailList(data: QueryTradePaymentDetailRequest): CommonResponseV1<List<QueryPerformanceDetailListResponse>> {
        return xsApi.queryPerformanceDetailList(data)
    }

    /**
     * queryBankInfoTmpAll, queryBranchBankInfoAll and queryBranchBank all map BranchBankRequest to
     * BranchBankResponse, so one request object and one result handler serve all three.
     */
    suspend fun queryBankInfoTmpAll(body: BranchBankRequest): CommonResponseV1<BranchBankResponse> {
        return xsApi.queryBankInfoTmpAll(body)
    }

    suspend fun queryBranchBankInfoAll(body: BranchBankRequest): CommonResponseV1<BranchBankResponse> {
        return xsApi.queryBranchBankInfoAll(body)
    }

    suspend fun addBankPubCard(data: BankPubCardInfoRequest): CommonResponseV1<BankPubCardInfoBean> {
        return xsApi.addBankPubCard(data)
    }

    suspend fun commonCardCheck(data: BankPubCheckRequest): CommonResponseV1<BankPubCheckBean> {
        return xsApi.commonCardCheck(data)
    }

    /** 消息中心 开始*/
    suspend fun queryPageData(data: Page): CommonResponseV1<List<MessageCenterBean>> {
        // Overload of queryPageData chosen when the argument is a Page. It returns the message
        // list rather than the page data returned for a QueryPayeeBillBean.
        return xsApi.queryPageData(data)
    }

    suspend fun selectByNoticeId(data: MessageRequest): CommonResponseV1<MessageCenterBean> {
        return xsApi.selectByNoticeId(data)
    }

    suspend fun deleteByNoticeId(data: MessageRequest): CommonResponseV1<CommonBlankRequest> {
        return xsApi.deleteByNoticeId(data)
    }

    /**
     * The unread count arrives as an Int inside the wrapper, and this method supplies no default
     * of its own.
     */
    suspend fun selectUnreadNoticeNub(): CommonResponseV1<Int> {
        return xsApi.selectUnreadNoticeNub()
    }

    suspend fun selectNewNotice(): CommonResponseV1<List<MessageCenterBean>> {
        return xsApi.selectNewNotice()
    }

    /** 获取基本信息中账户信息*/
    suspend fun getAgentBankInfo(): CommonResponseV1<SettlementAccountInfoBean> {
        return xsApi.getAgentBankInfo()
    }

    /** 对公卡校验*/
    suspend fun orgCheckCorporateCard(data: CheckCorporateCardRequest): CommonResponseV1<CheckCorporateCardBean> {
        return xsApi.orgCheckCorporateCard(data)
    }

    /**查询代办广告信息 /广告管理*/
    suspend fun queryAdvertisementInfo(data: AdvertisingRequest): CommonResponseV1<List<AdvertisingBean>> {
        return xsApi.queryAdvertisementInfo(data)
    }

    /**查询当月素材 开始*/
    suspend fun querySourceMaterial(data: QuerySourceMaterialRequest): CommonResponseV1<QuerySourceMaterialResponse> {
        return xsApi.querySourceMaterial(data)
    }

    /**查询历史素材 开始*/
    suspend fun queryHisSourceMaterial(data: QueryHisSourceMaterialRequest): CommonResponseV1<QueryHisSourceMaterialResponse> {
        return xsApi.queryHisSourceMaterial(data)
    }

    /** 首页开屏广告 */
    suspend fun querySplashAdvertisementInfo(): CommonResponseV1<List<AdvertisingBean>> {
        // Takes no input and always sends an AdvertisingNoJurisRequest built from the fixed
        // arguments null, 1 and null, so every call sends an identical request. Asking for
        // anything different means changing these arguments here.
        return xsApi.querySplashAdvertisementInfo(AdvertisingNoJurisRequest(null, 1, null))
    }

    /********** 本月工资奖励 star **********/
    suspend fun queryRotationChart(): CommonResponseV1<MutableList<QueryRotationChartResponseBean>> {
        // queryRotationChart and queryAgentActivity declare MutableList results, so callers may
        // change the returned lists in place.
        return xsApi.queryRotationChart()
    }

    suspend fun queryAgentActivity(): CommonResponseV1<MutableList<QueryAgentActivityResponseItem>> {
        return xsApi.queryAgentActivity()
    }

    suspend fun queryHotActivity(data: QueryHotActivityRequest): CommonResponseV1<QueryHotActivityResponse> {
        return xsApi.queryHotActivity(data)
    }

    /********** 本月工资奖励 end **********/

    suspend fun haveActQuery():CommonResponseV1<HaveActBean>{
        // haveActQuery, openActQuery, tradeApply, tradeDataQuery and openNumDataQuery take no
        // arguments and pass no request data of their own to XsApi.
        return xsApi.haveActQuery()
    }

    suspend fun openActQuery():CommonResponseV1<OpenActBean>{
        return xsApi.openActQuery()
    }

    suspend fun tradeApply():CommonResponseV1<CommonBlankRequest>{
        return xsApi.tradeApply()
    }

    suspend fun tradeDataQuery():CommonResponseV1<TradeDataBean>{
        return xsApi.tradeDataQuery()
    }

    suspend fun openNumDataQuery():CommonResponseV1<OpenNumDataBean>{
        return xsApi.openNumDataQuery()
    }



    /**
     * Forwards the JPushDeviceBindRequest unchanged, so the caller must fill in the device
     * registration data before calling.
     */
    suspend fun jPushRegistrationIdBind(body: JPushDeviceBindRequest): CommonResponseV1<String> {
        return xsApi.jPushRegistrationIdBind(body)
    }
}
