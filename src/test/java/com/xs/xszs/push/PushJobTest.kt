/*
 * Opens a JPush notification by broadcasting the notification-opened action with a JSON extras
 * string, then checks where the app goes. With a signed-in user and MainCoreActivity running, it
 * should start MessageCenterActivity, whose list then fills from the server. With the saved token
 * cleared, it should start LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, and empty extras should
 * start nothing.
 */
package com.xs.xszs.push

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.xs.template.utils.SpHelper
import com.xs.xszs.Jobs
import com.xs.xszs.ui.login.LoginActivity
import com.xs.xszs.ui.main.MainCoreActivity
import com.xs.xszs.ui.main.fragment.MessageCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** 点开系统消息推送（push_type 80）：已登录进消息中心，未登录进登录页 */
@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    private fun openNotification(extras: String = """{"push_type":"80","push_title":"系统升级通知","push_content":"12月20日凌晨系统升级"}""") {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.packageName)
            .putExtra(JPushInterface.EXTRA_EXTRA, extras))
        // A condition that is already true makes waitUntil idle the main looper once, so the
        // receiver runs before the next check.
        Jobs.waitUntil { true }
    }

    @Test
    fun openedSystemNoticeLandsOnMessageCentreWhenLoggedInElseLogin() {
        Jobs.signIn("13800000001")
        val main = Jobs.start(MainCoreActivity::class.java)
        openNotification()
        val center = Jobs.follow(main, MessageCenterActivity::class.java)
        // The list fills only after the server answers, so the looper is idled until the adapter
        // has data.
        Jobs.waitUntil("messages") { center.adapter.data.isNotEmpty() }

        // Clearing only the saved token is enough for the next opened notification to lead to
        // login.
        SpHelper.saveValue("token", "")
        openNotification()
        // This intent is read from the application's shadow, not from the main activity's.
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // a notification without a push type opens nothing
        openNotification("{}")
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
