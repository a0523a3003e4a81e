package com.xs.template.ext

import android.os.Looper
import com.xs.template.bean.CommonResponseV1
import com.xs.template.bean.ErrorMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ApiCallTest {

    class BusEvents {
        val events = mutableListOf<String>()
        @Subscribe fun onEvent(event: String) { events.add(event) }
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun tokenExpiredForcesOffline() {
        val bus = BusEvents().also { EventBus.getDefault().register(it) }
        var error: ErrorMessage? = null
        var data: String? = null
        apiCall(showLoading = false, call = { CommonResponseV1<String?>(null, TOKEN_EXPIRED, "登录已失效") },
            error = { error = it }, success = { data = it })
        idleUntil { error != null }
        EventBus.getDefault().unregister(bus)
        assertEquals(listOf("forced_offline"), bus.events)
        assertEquals("401", error?.code)
        assertEquals("登录已失效", error?.content)
        assertNull(data)
    }

    @Test
    fun successHandsDataOnMainThread() {
        var data: String? = null
        var thread: Thread? = null
        apiCall(showLoading = false, call = { CommonResponseV1("商户列表", 200, "调用成功") },
            error = { throw AssertionError(it.content) }, success = { data = it; thread = Thread.currentThread() })
        idleUntil { data != null }
        assertEquals("商户列表", data)
        assertSame(Looper.getMainLooper().thread, thread)
    }
}
