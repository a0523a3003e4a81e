/*
 * Checks that the manifest's Application is App, and that App.instance and UenApp.getApplication
 * both return that same object. It also checks that AppConfig.clientInfo ends with the shown
 * version and suffix, and that RetrofitManager can build a service.
 */
package com.xs.xszs

import com.xs.template.UenApp
import com.xs.template.config.AppConfig
import com.xs.template.net.RetrofitManager
import com.xs.xszs.base.App
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * A one-method interface with a suspend GET, used only to exercise service creation.
     */
    interface Probe {
        @GET("probe")
        suspend fun probe(): String
    }

    @Test
    fun manifestApplicationStartsAndBuildsRetrofit() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertSame(app, App.instance)
        assertSame(app, UenApp.getApplication())
        assertTrue(AppConfig.clientInfo.endsWith("_1.0.0_WFM"))
        // Building the service must not throw; no request is sent.
        RetrofitManager.get().getService(Probe::class.java)
    }
}
