package com.xs.xszs.net

import com.xs.template.config.AppConfig
import com.xs.xszs.bean.ApplyWithdrawRequest
import com.xs.xszs.bean.PreWithdrawRequest
import com.xs.xszs.bean.RequestLoginBean
import com.xs.xszs.bean.RequestSendVerCodeBean
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

/**
 * The withdrawal calls (J16) through the app's XsApiRepository: a wrong withdrawal password gets 1035
 * (the code WithdrawalActivity turns into the password-error dialog) and leaves the balance; the right one takes
 * the amount off it.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawalCallsTest {

    @Test
    fun wrongPasswordGets1035AndTheRightOneWithdraws() = runBlocking {
        StubServer.ensureStarted()
        AppConfig.accessToken = ""
        val api = XsApiRepository()
        api.sendVerCode(RequestSendVerCodeBean("13800000001", "100006"))
        val code = OkHttpClient().newCall(Request.Builder().url("https://pay.example/stub/sms?phone=13800000001").build())
            .execute().use { it.body!!.string() }
        AppConfig.accessToken = api.login(RequestLoginBean().apply { username = "13800000001"; password = code })
            .data.access_token!!

        val before = BigDecimal(api.getOrgAccountBalance().data.balance)
        val card = api.getBankCardList().data.cardId
        val fees = api.preWithdraw(PreWithdrawRequest("100.00", card)).data
        assertEquals("100.00", fees.withdrawAmount)
        fun apply(password: String) = ApplyWithdrawRequest(fees.withdrawAmount, fees.fee, card, password,
            fees.realWithdrawAmount, fees.singleFee, fees.taxFee)

        assertEquals(1035, api.applyWithdraw(apply("000000")).code)
        assertEquals(before, BigDecimal(api.getOrgAccountBalance().data.balance))
        assertEquals(200, api.applyWithdraw(apply("135790")).code)
        assertEquals(before - BigDecimal("100.00"), BigDecimal(api.getOrgAccountBalance().data.balance))
        assertEquals(1005, api.preWithdraw(PreWithdrawRequest("999999.00", card)).code)
    }
}
