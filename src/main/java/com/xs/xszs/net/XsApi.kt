/*
 * Maps each backend endpoint to a Retrofit suspend function. The annotation gives the HTTP verb
 * and a path relative to the Retrofit base URL, and parameters are sent as a converter-serialized
 * body, query-string entries or multipart parts. Each reply is decoded into CommonResponseV1
 * wrapping the typed payload. Eight methods add the static header check_token: check, and four are
 * marked @ParamNotEncrypt. The interface holds no state and enforces no call order, but several
 * endpoints share request and response types, so an object read from one call can be edited and
 * sent to another.
 */
package com.xs.xszs.net

import com.xs.template.bean.CommonBlankRequest
import com.xs.template.bean.CommonResponseV1
import com.xs.template.net.ParamNotEncrypt
import com.xs.xszs.bean.AcctTypeBean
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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime. Because every method is suspend, the caller
 * suspends instead of blocking, a non-2xx status is thrown as HttpException, and a transport
 * failure is thrown as IOException. A 2xx body is returned as CommonResponseV1, and any status it
 * carries is left to the caller. The Kotlin method name never reaches the server, so renaming a
 * method keeps its request unchanged, while editing a path string changes the endpoint called.
 */
interface XsApi {
     /** 登录接口 */
    @Headers("check_token:check")
    @POST("agent/auth/doLogin")
    suspend fun login(@Body body: RequestLoginBean): CommonResponseV1<LoginResultBean>

    /** 获取轮播图 */
    @Headers("check_token:check")
    @POST("advertisement/queryAdvertisementInfo")
    suspend fun queryAdvertisementInfo(@Body body: AdvertisingRequest): CommonResponseV1<MutableList<AdvertisingBean>>

    /**
     * Returns the same LoginResultBean type as login, so one handler can process a fresh login and
     * a token refresh alike. Like login, it sends the check_token header.
     */
    @Headers("check_token:check")
    @POST("agent/auth/refreshToken")
    suspend fun refreshToken(@Body body:RefreshTokenRequest): CommonResponseV1<LoginResultBean>

    /**
     * The only multipart call here. Each map key becomes a part name, and each RequestBody is sent
     * with its own media type. OkHttp will not build a multipart body with no parts, so an empty
     * map fails before anything is sent. The payload comes back as a plain String.
     */
    @ParamNotEncrypt
    @POST("chat/uploadImage")
    @Multipart
    suspend fun uploadImage(
        @PartMap map: Map<String, RequestBody>
    ): CommonResponseV1<String>

    /** 闪屏页闪屏信息接口 */
    @Headers("check_token:check")
    @POST("advertisement/queryByNoJuris")
    suspend fun querySplashAdvertisementInfo(@Body body: AdvertisingNoJurisRequest): CommonResponseV1<MutableList<AdvertisingBean>>

    /**
     * The header is added before sending, and the payload is a bare String, not a structured bean.
     */
    @Headers("check_token:check")
    @POST("agent/auth/checkVerifyCode")
    suspend fun checkVerifyCode(@Body data:CheckVerifyCodeRequest):CommonResponseV1<String>

    /**
     * This call and the two below it take BranchBankRequest and return BranchBankResponse, so one
     * request object can be sent to any of the three bank lookups.
     */
    @POST("common/queryBankInfoTmpAll")
    suspend fun queryBankInfoTmpAll(@Body body: BranchBankRequest): CommonResponseV1<BranchBankResponse>

    /**
     * The same request and response types as queryBankInfoTmpAll, but a different path.
     */
    @POST("common/queryBranchBankInfoAll")
    suspend fun queryBranchBankInfoAll(@Body body: BranchBankRequest): CommonResponseV1<BranchBankResponse>

    /**
     * The third lookup sharing BranchBankRequest; it sits under appAuth instead of common.
     */
    @POST("appAuth/queryBranchBank")
    suspend fun queryBranchBank(@Body body: BranchBankRequest): CommonResponseV1<BranchBankResponse>

    @POST("noticeManageinfo/selectNewNotice/v2")
    suspend fun selectNewNotice(): CommonResponseV1<MutableList<MessageCenterBean>>

    /**
     * A bodiless POST returning a list. The list type is mutable, so callers may edit the decoded
     * result in place.
     */
    @POST("noticeInfo/queryNoticeInfoList")
    suspend fun queryNoticeInfoList(): CommonResponseV1<MutableList<NoticeInfoListResponseBean>>

    /**
     * Overloaded with the queryPageData that takes QueryPayeeBillBean. Kotlin picks the endpoint
     * from the argument's static type. If both parameter types were ever made compatible, calls
     * could resolve to the wrong path or become ambiguous.
     */
    @POST("noticeManageinfo/queryPageData")
    suspend fun queryPageData(@Body body: Page): CommonResponseV1<MutableList<MessageCenterBean>>

    /**
     * Shares MessageRequest with selectByNoticeId, so the object used to open a notice can also
     * delete it. The payload type is CommonBlankRequest, the same type many other write calls here
     * use.
     */
    @POST("noticeManageinfo/daleteByNoticeId")
    suspend fun deleteByNoticeId(@Body body: MessageRequest): CommonResponseV1<CommonBlankRequest>

    /**
     * Returns a single MessageCenterBean, the same element type that selectNewNotice and
     * queryPageData return in lists.
     */
    @POST("noticeManageinfo/selectByNoticeId")
    suspend fun selectByNoticeId(@Body body: MessageRequest): CommonResponseV1<MessageCenterBean>

    /**
     * The payload is a bare Int, the unread count, wrapped in CommonResponseV1.
     */
    @POST("noticeManageinfo/selectUnreadNoticeNub")
    suspend fun selectUnreadNoticeNub(): CommonResponseV1<Int>

    @POST("homeMenu/menuList")
    suspend fun menuList(): CommonResponseV1<MutableList<HomeMenuData>>

    @POST("agent/queryAgentInfo")
    suspend fun queryAgentInfo(): CommonResponseV1<AgentInfoBean>

    @POST("agent/queryAgentBasicInfo")
    suspend fun queryAgentBasicInfo(): CommonResponseV1<AgentBasicInfoData>

    /**
     * Pairs with queryAgentBasicInfo for reading. The update sends UserInfoChangeRequest, not the
     * AgentBasicInfoData type that the read returns.
     */
    @POST("agent/updateAgentBasicInfo")
    suspend fun updateAgentBasicInfo(@Body body: UserInfoChangeRequest): CommonResponseV1<String>

    /**
     * Returns SettlementAccountInfoBean. getMerchantSettleCardInfo returns the AgentBankInfo type
     * instead, so the two results are not interchangeable.
     */
    @POST("agent/getAgentBankInfo")
    suspend fun getAgentBankInfo(): CommonResponseV1<SettlementAccountInfoBean>

    /**
     * The method name and the path differ. Callers use getOrgAccountBalance while the request goes
     * to agent/getMyBalance.
     */
    @POST("agent/getMyBalance")
    suspend fun getOrgAccountBalance(): CommonResponseV1<OrgAccountBalanceData>

    /**
     * preWithdraw and applyWithdraw use separate request types. Nothing here links the
     * PreWithdrawBean result to the later ApplyWithdrawRequest, so the caller must carry over any
     * values.
     */
    @POST("agent/account/preWithdraw")
    suspend fun preWithdraw(@Body body: PreWithdrawRequest): CommonResponseV1<PreWithdrawBean>

    /**
     * The withdrawal request returns only a String payload.
     */
    @POST("agent/account/applyWithdraw")
    suspend fun applyWithdraw(@Body body: ApplyWithdrawRequest): CommonResponseV1<String>

    /**
     * The activity queries from here down to openNumDataQuery send no body, so each result depends
     * only on server-side session state.
     */
    @POST("agent/activity/own/query")
    suspend fun haveActQuery(): CommonResponseV1<HaveActBean>

    @POST("agent/activity/current/query")
    suspend fun openActQuery(): CommonResponseV1<OpenActBean>

    @POST("agent/activity/queryAgentActivity")
    suspend fun queryAgentActivity(): CommonResponseV1<MutableList<QueryAgentActivityResponseItem>>

    @POST("agent/activity/queryRotationChart")
    suspend fun queryRotationChart(): CommonResponseV1<MutableList<QueryRotationChartResponseBean>>

    @POST("agent/activity/tradeDataQuery")
    suspend fun tradeDataQuery(): CommonResponseV1<TradeDataBean>

    /**
     * A bodiless POST that triggers an action. The payload type is CommonBlankRequest.
     */
    @POST("agent/activity/tradeApply")
    suspend fun tradeApply(): CommonResponseV1<CommonBlankRequest>

    @POST("agent/activity/openNumDataQuery")
    suspend fun openNumDataQuery(): CommonResponseV1<OpenNumDataBean>

    /**
     * Sends the same SmallVRequest type as smallVSubmit, which is also the type smallVGetData
     * returns. Previously loaded data can therefore be resent here unchanged.
     */
    @POST("agentMerchant/realNameAndBindCrad")
    suspend fun companyPre(@Body body: SmallVRequest): CommonResponseV1<CommonBlankRequest>

    /**
     * addSalesMan and unbindSalesMan both take AgentBusinessMan, so a salesman object from a query
     * list can be passed straight to either one.
     */
    @POST("agent/addSalesMan")
    suspend fun addSalesMan(@Body body: AgentBusinessMan): CommonResponseV1<CommonBlankRequest>

    /**
     * checkOldPassword, updatePasswordByUserName and updateWithPwdByUserName all take
     * ChangePasswordRequest. Which fields each one reads depends on the server.
     */
    @POST("agent/auth/checkOldPassword")
    suspend fun checkOldPassword(@Body body: ChangePasswordRequest): CommonResponseV1<String>

    /**
     * Shares ChangePasswordRequest with checkOldPassword. The interface does not require calling
     * the check first.
     */
    @POST("agent/auth/updatePasswordByUserName")
    suspend fun updatePasswordByUserName(@Body body: ChangePasswordRequest): CommonResponseV1<String>

    /**
     * Of the two reset calls that take PasswordReset, only this one sends the check_token header.
     */
    @Headers("check_token:check")
    @POST("agent/auth/retPasswordByUserName")
    suspend fun retPasswordByUserName(@Body body: PasswordReset): CommonResponseV1<String>

    /**
     * The same PasswordReset body as retPasswordByUserName, but without the check_token header.
     */
    @POST("agent/auth/retWithDrawPwdByUserName")
    suspend fun retWithDrawPwdByUserName(@Body body: PasswordReset): CommonResponseV1<String>

    /**
     * The third ChangePasswordRequest endpoint, on its own path, returning a String payload.
     */
    @POST("agent/auth/updateWithPwdByUserName")
    suspend fun updateWithPwdByUserName(@Body body: ChangePasswordRequest): CommonResponseV1<String>

    @POST("agent/activity/queryHotActivity")
    suspend fun queryHotActivity(@Body body: QueryHotActivityRequest): CommonResponseV1<QueryHotActivityResponse>

    @POST("agent/querySalesManCollect")
    suspend fun querySalesManCollect(): CommonResponseV1<SalesManCollect>

    /**
     * querySalesMan and queryUnbindSalesMan share AgentBusinessManQuery and ListAgentBusinessMan,
     * so one filter object can drive both lists.
     */
    @POST("agent/querySalesMan")
    suspend fun querySalesMan(@Body body: AgentBusinessManQuery): CommonResponseV1<ListAgentBusinessMan>

    /**
     * The answer comes back as a String, not a Boolean, so callers must compare it to the server's
     * values.
     */
    @POST("agent/auth/isWithDrawPwd")
    suspend fun isWithDrawPwd(): CommonResponseV1<String>

    /**
     * 我的银行卡
     * **/
    @POST("agent/card/query")
    suspend fun getBankCardList() : CommonResponseV1<BankCardListResponse>
    /**
     * Sends BindBankCardRequest and gets a String payload. getBankCardList above returns the bound
     * cards.
     */
    @POST("agent/card/tied")
    suspend fun bindBankCard(@Body body: BindBankCardRequest):CommonResponseV1<String>

    /**
     * Reads company authentication, while companyAuth below submits it using a different request
     * type.
     */
    @POST("agent/queryCompanyAuthInfo")
    suspend fun queryCompanyAuthInfo(): CommonResponseV1<CompanyAuthInfoResponse>

    @POST("agent/companyAuth")
    suspend fun companyAuth(@Body body: CompanyAuthRequest): CommonResponseV1<String>

    /**
     * The body type is RealNameAuthQueryResponse, the same type queryRealNameInfo returns, so a
     * queried record can be edited and resubmitted.
     */
    @POST("agent/realNameAuth")
    suspend fun realNameAuth(@Body body: RealNameAuthQueryResponse): CommonResponseV1<String>

    @POST("agent/queryUnbindSalesMan")
    suspend fun queryUnbindSalesMan(@Body body: AgentBusinessManQuery): CommonResponseV1<ListAgentBusinessMan>

    @POST("agent/unbindSalesMan")
    suspend fun unbindSalesMan(@Body body: AgentBusinessMan): CommonResponseV1<CommonBlankRequest>

    /**
     * The read half of the real-name pair, whose result type is accepted by realNameAuth.
     */
    @POST("agent/queryRealNameInfo")
    suspend fun queryRealNameInfo(): CommonResponseV1<RealNameAuthQueryResponse>

    /**
     * The method name and path differ: operationMenu calls agent/queryAgentOperationMenu.
     */
    @POST("agent/queryAgentOperationMenu")
    suspend fun operationMenu(): CommonResponseV1<OperationMenuBean>

    /**
     * One of the eight calls that send the check_token header. Its payload type is
     * CommonBlankRequest.
     */
    @Headers("check_token:check")
    @POST("mobile/chat/sendValidatorCodeSms")
    suspend fun sendVerCode(@Body body :RequestSendVerCodeBean):CommonResponseV1<CommonBlankRequest>


    /**
     * Sends VersionRequest with the check_token header and decodes the reply into VersionBean.
     */
    @Headers("check_token:check")
    @POST("appsetting/updatePhoneVersion")
    suspend fun updateVersion(@Body body: VersionRequest): CommonResponseV1<VersionBean>

    /**
     * queryPayeeBill and the queryPageData overload below take the same QueryPayeeBillBean but
     * call different services and return different types.
     */
    @POST("tradeTotal/queryPayeeBill")
    suspend fun queryPayeeBill(@Body body: QueryPayeeBillBean): CommonResponseV1<QueryPayeeBillResponseBean>
    /**
     * This overload is picked by passing a QueryPayeeBillBean. Passing a Page reaches the notice
     * endpoint instead.
     */
    @POST("mercRegister/queryPageData")
    suspend fun queryPageData(@Body body: QueryPayeeBillBean): CommonResponseV1<QueryPageDataResponseBean>
    /**
     * Takes its own QueryBillDetailBean, not the payee-bill query type.
     */
    @POST("tradeTotal/queryBillDetail")
    suspend fun queryBillDetail(@Body body: QueryBillDetailBean):CommonResponseV1<QueryBillDetailResponseBean>

    /**
     * Posts card details and returns BankPubCardInfoBean. cardCommonList lists cards as
     * BankPubCardInfoResponse, a separate type.
     */
    @POST("merchantbindcards/bindCard")
    suspend fun addBankPubCard(@Body body: BankPubCardInfoRequest):CommonResponseV1<BankPubCardInfoBean>

    /**
     * A GET with shopId as a URL-encoded query parameter. For shopId "S1", the request is
     * merchantbindcards/cardCommonList?shopId=S1. The parameter is non-null, so it is always sent.
     */
    @GET("merchantbindcards/cardCommonList")
    suspend fun cardCommonList(@Query("shopId") shopId: String):CommonResponseV1<MutableList<BankPubCardInfoResponse>>

    /**
     * ProvinceBean serves both as the request and as each element of the returned list, so a
     * chosen item can be sent back to query the next level.
     */
    @POST("city/getProvince")
    suspend fun getProvinceInfo(@Body body: ProvinceBean):CommonResponseV1<MutableList<ProvinceBean>>

    /**
     * Both this call and getCardInfo return RecognizePicResponse. This one works from a picture
     * request, and getCardInfo works from a card number.
     */
    @ParamNotEncrypt
    @POST("appAuth/bankCardRecognition")
    suspend fun bankCardRecognition(@Body picRequest: RecognizePicRequest):CommonResponseV1<RecognizePicResponse>
    /**
     * Both query parameters are non-null, so both are always appended. For example, shopId "S1"
     * with settleAccountType "1" produces ?shopId=S1&settleAccountType=1.
     */
    @GET("merchantbindcards/getMerchantSettleCardInfo")
    suspend fun getMerchantSettleCardInfo(@Query("shopId")shopId:String,@Query("settleAccountType")settleAccountType:String):CommonResponseV1<AgentBankInfo>
    /**
     * The method name differs from its path, checkCorporateCard. orgCheckCorporateCard below uses
     * a different path and different types.
     */
    @POST("merchantbindcards/checkCorporateCard")
    suspend fun commonCardCheck(@Body body: BankPubCheckRequest):CommonResponseV1<BankPubCheckBean>
    /**
     * Reuses RecognizePicResponse, so card details can be handled the same way whether they came
     * from a picture or from a typed number.
     */
    @POST("appAuth/fetchMainBank")
    suspend fun getCardInfo(@Body picRequest: CardNoBean):CommonResponseV1<RecognizePicResponse>


    @ParamNotEncrypt
    @POST("appAuth/addRnImage")
    suspend fun identity(@Body body: IdentityBean):CommonResponseV1<IdentityResponse>

    /**
     * Shares IdentityBean with identity but decodes into LicenseIdentityResponse.
     */
    @ParamNotEncrypt
    @POST("appAuth/busLicenseRecognition")
    suspend fun busLicenseRecognition(@Body body: IdentityBean):CommonResponseV1<LicenseIdentityResponse>

     /**
      * 公司认证完善信息
      */
    @POST("agentMerchant/applyMerchantBusInfo")
    suspend fun companyLicenseSubmit(@Body body: CompanyLicenseRequest):CommonResponseV1<SmallVBean>

    /**
     * A bodiless GET returning the whole MCCInfoList in one response.
     */
    @GET("agentMerchant/mccCodeInfo")
    suspend fun getMccInfo():CommonResponseV1<MCCInfoList>
    /**
     * 公司认证提交完善信息
     */
    @POST("agentMerchant/modifyMerchantInfo")
    suspend fun companyStoresSubmit(@Body body: CompanyStoresRequest):CommonResponseV1<CommonBlankRequest>

    /**
     * Returns SmallVBean, the same type companyLicenseSubmit returns.
     */
    @POST("agentMerchant/microVapplyJoinRnInformation")
    suspend fun smallVSubmit(@Body body: SmallVRequest): CommonResponseV1<SmallVBean>

    /**
     * 小微商户平台信息获取
     * */
    @POST("agentMerchant/queryMerchantInputInfo")
    suspend fun  smallVGetData(@Body body: SmallVGetBean):CommonResponseV1<SmallVRequest>

    /**
     * Takes AgentBillRequest and returns a list. The type list from getAcctTypeEnum is fetched by
     * a separate call.
     */
    @POST("agentBill/queryAgentBillList")
    suspend fun queryAgentBillList(@Body body: AgentBillRequest): CommonResponseV1<MutableList<AgentBillBean>>

    /**
     * 账单分页类型枚举列表
     * */
    @POST("agentBill/getAcctTypeEnum")
    suspend fun getAcctTypeEnum(): CommonResponseV1<MutableList<AcctTypeBean>>

    /**
     * 数据统计 日交易
     * */
    @POST("agentStatistics/trade")
    suspend fun dayTrade(@Body body :DayTradeRequest):CommonResponseV1<DayTradeBean>
    /**
     * The daily-input counterpart of dayTrade, with its own request and response types.
     */
    @POST("agentStatistics/input")
    suspend fun dayInput(@Body body: DayInputRequest):CommonResponseV1<DayInputBean>

    /**
     * The request type name starts with a lowercase letter; use it as written.
     */
    @POST("mercRegister/getDayOrMonthTotal")
    suspend fun getDayOrMonthTotal(@Body body: getDayOrMonthTotalBean) :CommonResponseV1<QueryPageDataResponseResponseItemBean>

    /**
     * 查询交易笔数
     * */
    @POST("agent/statistics/queryTransNum")
    suspend fun queryTransNum(@Body body: QueryTransNumRequestBean):CommonResponseV1<QeryTransNumResponseBean>

    /**
     * 查询业绩总额
     * */
    @POST("agent/statistics/queryPerformanceAmount")
    suspend fun queryPerformanceAmount():CommonResponseV1<PerformanceAmountResponse>

    /**
     * 查询直营商户
     * */
    @POST("merchantPerformance/queryDirectMerchantPerformance")
    suspend fun queryDirectMerchantPerformance(@Body body: QueryTradePaymentRequest):CommonResponseV1<QueryTradePaymentResponse>
    /**
     * 查询返利商户
     * */
    @POST("merchantPerformance/queryRewardMerchantPerformance")
    suspend fun queryRewardMerchantPerformance(@Body body: QueryTradePaymentRequest):CommonResponseV1<QueryTradePaymentResponse>
    /**
     * 查询星级商户
     * */
    @POST("merchantPerformance/queryGroupPerformance")
    suspend fun queryGroupPerformance(@Body body: QueryTradePaymentRequest):CommonResponseV1<QueryTradePaymentResponse>

    /**
     * The three merchantPerformance queries above share QueryTradePaymentRequest and
     * QueryTradePaymentResponse. This list call and queryPerformanceDetail share
     * QueryTradePaymentDetailRequest, one returning a list and the other a single record.
     */
    @POST("merchantPerformance/queryPerformanceDetailList")
    suspend fun queryPerformanceDetailList(@Body body: QueryTradePaymentDetailRequest):CommonResponseV1<MutableList<QueryPerformanceDetailListResponse>>

    /**
     * Sends the same request type as queryPerformanceDetailList but decodes into a single
     * QueryTradePaymentDetailResponse.
     */
    @POST("merchantPerformance/queryPerformanceDetail")
    suspend fun queryPerformanceDetail(@Body body: QueryTradePaymentDetailRequest):CommonResponseV1<QueryTradePaymentDetailResponse>

    /**
     * Takes a HomeTradeRequest body, and the server returns HomeStatisticsResponse.
     */
    @POST("agent/statistics/queryHomeStatistics")
    suspend fun queryHomeStatistics(@Body data: HomeTradeRequest):CommonResponseV1<HomeStatisticsResponse>

    /**
     * Returns PerformanceAmountResponse, the same type queryPerformanceAmount returns, so both
     * results can be shown the same way.
     */
    @POST("mercRegister/queryMerchant")
    suspend fun queryMerchant():CommonResponseV1<PerformanceAmountResponse>

    /**
     * A GET with no parameters. The user it reads is whoever the request identifies.
     */
    @GET("agent/auth/fetch")
    suspend fun fetch():CommonResponseV1<UserInfoResponse>
    /**
     * 绑定极光推送设备在线信息接口
     */
    @POST("mobile/chat/jpushUniqueIdenti")
    suspend fun jPushRegistrationIdBind(@Body body: JPushDeviceBindRequest): CommonResponseV1<String>
    /**
     * Sends SelectDeviceBindRequestBean; the response type name is spelled
     * SelectDeviceBindResonseBean.
     */
    @POST("device/selectDeviceBind")
    suspend fun selectDeviceBind(@Body body: SelectDeviceBindRequestBean): CommonResponseV1<SelectDeviceBindResonseBean>
    /**
     * Its payload type is CommonBlankRequest.
     */
    @POST("agentMerchant/revocationStatus")
    suspend fun revocationStatus(@Body body:RevocationStatusRequestBean):CommonResponseV1<CommonBlankRequest>

    /**
     * Request and response beans are paired by name.
     */
    @POST("agent/activity/selectAllActivityReward")
    suspend fun selectAllActivityReward(@Body body:SelectAllActivityRewardRequestBean):CommonResponseV1<SelectAllActivityRewardResponseBean>

    //绑定终端
    @POST("agentMerchant/device/bind")
    suspend fun devBind(@Body body:TerminalBindRequest):CommonResponseV1<CommonRspBean>

    //查询终端
    @POST("agentMerchant/device/query")
    suspend fun devBindRecQuery(@Body body:ShopIdRequest):CommonResponseV1<MutableList<TerminalBindBean>>

    /**
     * Sends the same TerminalBindRequest as devBind but expects CommonBlankRequest, not
     * CommonRspBean, so the two results must be handled separately.
     */
    @POST("agentMerchant/device/devBindCard")
    suspend fun devBindCard(@Body body:TerminalBindRequest):CommonResponseV1<CommonBlankRequest>

    // 解绑终端
    @POST("device/unbindMerchantTerminal")
    suspend fun unBind(@Body body:TerminalUnBindRequest):CommonResponseV1<CommonBlankRequest>

    /**
     * Unlike uploadImage, this sends one converter-serialized UploadImageRequest body instead of
     * multipart parts, and returns UploadImageBean instead of a String.
     */
    @POST("mobile/chat/base64/imgUpload")
    suspend fun uploadImageV2(@Body body:UploadImageRequest):CommonResponseV1<UploadImageBean>

    /**
     * Takes OpenBindBrushCardRequest; its payload type is CommonBlankRequest.
     */
    @POST("agentMerchant/device/openBindBrushCard")
    suspend fun openBindBrushCard(@Body body:OpenBindBrushCardRequest):CommonResponseV1<CommonBlankRequest>


    /**
     * The historical and current material queries use separate request and response types.
     */
    @POST("source/material/queryHisSourceMaterial")
    suspend fun queryHisSourceMaterial(@Body body:QueryHisSourceMaterialRequest):CommonResponseV1<QueryHisSourceMaterialResponse>

    /**
     * The current-material query, parallel to queryHisSourceMaterial.
     */
    @POST("source/material/querySourceMaterial")
    suspend fun querySourceMaterial(@Body body:QuerySourceMaterialRequest):CommonResponseV1<QuerySourceMaterialResponse>
    /**
     * A bodiless POST.
     */
    @POST("settleRate/queryAgentStarRateDetail")
    suspend fun queryAgentStarRateDetail():CommonResponseV1<QueryAgentStarRateDetailBean>

    /**
     * 机构对公认证校验
     */
    @POST("agent/orgCheckCorporateCard")
    suspend fun orgCheckCorporateCard(@Body body: CheckCorporateCardRequest):CommonResponseV1<CheckCorporateCardBean>

    /**
     * tradeDate is sent as a raw query string and is non-null. The format the server expects is
     * not checked here.
     */
    @GET("agent/achievement/queryTotalDetail")
    suspend fun achievementQueryTotalDetail(@Query("tradeDate") tradeDate: String): CommonResponseV1<AchievementQueryTotalDetailResponse>

    /**
     * The shopId query parameter is required by the Kotlin signature.
     */
    @GET("merchantMy/queryMerchantDetail")
    suspend fun queryMerchantDetail(@Query("shopId") shopId: String): CommonResponseV1<MerchantDetailResponse>

    /**
     * Both shopId and shopType are appended as query parameters, in that order.
     */
    @GET("agentMerchant/detailInfo")
    suspend fun queryVerifyDetailInfo(@Query("shopId") shopId: String, @Query("shopType") shopType: String): CommonResponseV1<QueryVerifyDetailInfoResponseBean>

    /**
     * Together with updMercRateInfo, this forms a read-modify-write pair: the RateInfoResponse
     * returned here is the exact type updMercRateInfo sends back.
     */
    @POST("mobile/chat/getMercRateInfo")
    suspend fun getMercRateInfo(@Body body: ShopIdRequest):CommonResponseV1<RateInfoResponse>

    /**
     * The body is the response type from getMercRateInfo, so callers usually edit a fetched object
     * instead of building a new one.
     */
    @POST("mobile/chat/updMercRateInfo")
    suspend fun updMercRateInfo(@Body body: RateInfoResponse):CommonResponseV1<CommonBlankRequest>

    /**
     * The POST summary counterpart of the GET detail call achievementQueryTotalDetail, which takes
     * a date instead of a request bean.
     */
    @POST("agent/achievement/queryTotal")
    suspend fun achievementQueryTotal(@Body body: AchievementQueryTotalRequest):CommonResponseV1<AchievementQueryTotalResponse>



}
