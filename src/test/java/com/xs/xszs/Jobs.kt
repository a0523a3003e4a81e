package com.xs.xszs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.xs.template.config.AppConfig
import com.xs.template.utils.SpHelper
import com.xs.xszs.bean.RequestLoginBean
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.xszs.net.XsApiRepository
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** What the job tests share: the stand-in's side doors, a signed-in user as LoginViewModel leaves it, waiting on the main looper */
object Jobs {

    /** the last SMS code the stand-in sent to [phone] */
    fun smsCode(phone: String, type: String? = null): String = side("sms?phone=$phone" + (type?.let { "&type=$it" } ?: ""))

    /**
     * A plain OkHttpClient with no app interceptors, so no token is sent. body!! throws if the
     * answer has no body.
     */
    private fun side(query: String): String =
        OkHttpClient().newCall(Request.Builder().url("https://pay.example/stub/$query").build()).execute()
            .use { it.body!!.string() }

    /** logs [phone] in through XsApiRepository and keeps what LoginViewModel.login and its fetch keep */
    fun signIn(phone: String) = runBlocking {
        // The server must be up before XsApiRepository sends anything.
        StubServer.ensureStarted()
        val api = XsApiRepository()
        // The SMS code can only be read through smsCode after sendVerCode has answered 200.
        assertEquals(200, api.sendVerCode(RequestSendVerCodeBean(phone, "100006")).code)
        val login = api.login(RequestLoginBean().apply { username = phone; password = smsCode(phone) }).data
        // The token is set before fetch, which answers 401 without one (StartChainTest checks
        // that).
        AppConfig.accessToken = login.access_token!!
        SpHelper.saveValue("token", AppConfig.accessToken)
        // Missing fields are saved as "", so every key exists after signIn, empty or not.
        SpHelper.saveValue("socope", login.scope ?: "")
        SpHelper.saveValue("user_phone", phone)
        SpHelper.saveValue("refresh_token", login.refresh_token ?: "")
        val user = api.fetch().data.baseUser!!
        SpHelper.saveValue("login_role", user.role ?: "")
        SpHelper.saveValue("login_orgLv", user.orgLvl ?: "")
        SpHelper.saveValue("merBusPicSwitch", user.merBusPicSwitch ?: "")
        SpHelper.saveValue("KEY_USERID", user.userId ?: "")
        SpHelper.saveValue("user_name", user.userName ?: "")
    }

    /** runs the main looper until [done] holds (the stand-in answers on other threads) */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
        // The deadline uses wall-clock time, not looper time, because the answers arrive on other
        // threads.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idle() runs only what is already posted to the main looper. Callbacks from other
            // threads show up between the sleeps.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // done() is checked after each idle() before the deadline, so even with timeoutMs 0
            // the condition gets one try. fail() throws and ends the loop.
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** the activity [from] started last, created and resumed as Android would */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // Starts made with the application context are queued on the application's shadow, so that
        // queue is the fallback. Reading consumes the intent.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // No started intent fails here with a null class name, not later inside buildActivity.
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * setup() runs create, start, resume and visible. A null intent leaves the activity with the
     * default one.
     */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(type, intent).setup().get()

    /** a new default EventBus: the screens of earlier tests live on in the JVM and must not take this test's events ("forced_offline") */
    fun freshEventBus() = EventBus::class.java.getDeclaredField("defaultInstance").run { isAccessible = true; set(null, null) }
}
