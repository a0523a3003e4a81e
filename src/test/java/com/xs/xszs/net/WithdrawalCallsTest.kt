package com.xs.xszs.net

import com.xs.template.bean.CommonResponseV1
import com.xs.template.config.AppConfig
import com.xs.template.net.RetrofitManager
import com.xs.xszs.bean.ApplyWithdrawRequest
import com.xs.xszs.bean.BankCardListResponse
import com.xs.xszs.bean.LoginResultBean
import com.xs.xszs.bean.OrgAccountBalanceData
import com.xs.xszs.bean.PreWithdrawBean
import com.xs.xszs.bean.PreWithdrawRequest
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.template.bean.CommonBlankRequest
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import stub.server.StubServer

/**
 * The withdrawal calls (J16) through the app's RetrofitManager and beans: a wrong withdrawal password gets 1035
 * (the code WithdrawalActivity turns into the password-error dialog) and leaves the balance; the right one takes
 * the amount off it. XsApi is still left out of the build, so [WithdrawApi] repeats its declarations.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawalCallsTest {

    interface WithdrawApi {
        @Headers("check_token:check")
        @POST("mobile/chat/sendValidatorCodeSms")
        suspend fun sendVerCode(@Body body: RequestSendVerCodeBean): CommonResponseV1<CommonBlankRequest>

        @Headers("check_token:check")
        @POST("agent/auth/doLogin")
        suspend fun login(@Body body: StartChainTest.LoginBody): CommonResponseV1<LoginResultBean>

        @POST("agent/getMyBalance")
        suspend fun getOrgAccountBalance(): CommonResponseV1<OrgAccountBalanceData?>

        @POST("agent/card/query")
        suspend fun getBankCardList(): CommonResponseV1<BankCardListResponse>

        @POST("agent/account/preWithdraw")
        suspend fun preWithdraw(@Body body: PreWithdrawRequest): CommonResponseV1<PreWithdrawBean?>

        @POST("agent/account/applyWithdraw")
        suspend fun applyWithdraw(@Body body: ApplyWithdrawRequest): CommonResponseV1<String?>
    }

    @Test
    fun wrongPasswordGets1035AndTheRightOneWithdraws() = runBlocking {
        StubServer.ensureStarted()
        AppConfig.accessToken = ""
        val api = RetrofitManager.get().getService(WithdrawApi::class.java)
        api.sendVerCode(RequestSendVerCodeBean("13800000001", "100006"))
        val code = OkHttpClient().newCall(Request.Builder().url("https://pay.example/stub/sms?phone=13800000001").build())
            .execute().use { it.body!!.string() }
        AppConfig.accessToken = api.login(StartChainTest.LoginBody("13800000001", code)).data.access_token!!

        val before = BigDecimal(api.getOrgAccountBalance().data!!.balance)
        val card = api.getBankCardList().data.cardId
        val fees = api.preWithdraw(PreWithdrawRequest("100.00", card)).data!!
        assertEquals("100.00", fees.withdrawAmount)
        fun apply(password: String) = ApplyWithdrawRequest(fees.withdrawAmount, fees.fee, card, password,
            fees.realWithdrawAmount, fees.singleFee, fees.taxFee)

        assertEquals(1035, api.applyWithdraw(apply("000000")).code)
        assertEquals(before, BigDecimal(api.getOrgAccountBalance().data!!.balance))
        assertEquals(200, api.applyWithdraw(apply("135790")).code)
        assertEquals(before - BigDecimal("100.00"), BigDecimal(api.getOrgAccountBalance().data!!.balance))
        assertEquals(1005, api.preWithdraw(PreWithdrawRequest("999999.00", card)).code)
    }
}
