/*
 * Starts MainActivity with StubServer running and taps the content text to ask for an update
 * check. It then idles the main looper until the reply's VersionInfo text appears with the
 * server's version.
 */
package com.xs.template

import android.widget.TextView
import com.xs.xszs.Jobs
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

/** 模板首页：点“检查更新”向后台查询版本，页面显示返回的版本信息 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun checkUpdateShowsTheLatestVersion() {
        StubServer.ensureStarted()
        val activity = Jobs.start(MainActivity::class.java)
        val content = activity.findViewById<TextView>(R.id.tvContent)!!
        content.performClick()
        // The reply arrives on another thread, so the looper is run until the text takes the data
        // class's toString form.
        Jobs.waitUntil("version answer") { content.text.startsWith("VersionInfo(") }
        assertTrue(content.text.toString(), content.text.contains("phoneVersion=1.0.0"))
    }
}
