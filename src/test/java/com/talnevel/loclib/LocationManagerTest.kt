/*
 * Tests the LocationManager singleton through locate(), which initialises it with the application,
 * registers a listener that records each success and error with its platform, and starts locating.
 * waitFor() advances the main looper until a result arrives or 30 s pass. One test simulates a GPS
 * fix after granting fine location, one withholds permission to reach the fallback error, and one
 * turns on mock mode so the answer comes from a set address.
 */
package com.talnevel.loclib

import android.Manifest
import android.content.Context
import android.location.Location
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.location.LocationManager as AndroidLocationManager

/** 定位：百度定位取设备位置；百度失败换高德，高德也失败才报错；模拟定位直接给设定的地址 */
@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lists of (platform, result) and (platform, error code) pairs; the assertions compare them
     * whole, so extra entries fail the tests.
     */
    private val successes = mutableListOf<Pair<LocationPlatform, ULocationResult>>()
    private val errors = mutableListOf<Pair<LocationPlatform, Int>>()

    private fun locate(): LocationManager = LocationManager.getInstance().apply {
        init(app)
        addLocationListener(object : ULocationResultListener {
            override fun onSuccess(platform: LocationPlatform, result: ULocationResult) { successes.add(platform to result) }
            override fun onError(platform: LocationPlatform, code: Int, msg: String?) { errors.add(platform to code) }
            override fun Diagnostic(code: Int, solution: Int, message: String?) {}
        })
        startLocation()
    }

    /**
     * Each pass moves the main looper 500 ms ahead and sleeps 20 ms for other threads, so 30 s of
     * wall time is the cap.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
    }

    @Test
    fun deviceGpsPositionIsReported() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val system = app.getSystemService(Context.LOCATION_SERVICE) as AndroidLocationManager
        // The system service is given a GPS fix, and the test expects the first platform to report
        // it.
        shadowOf(system).simulateLocation(Location(AndroidLocationManager.GPS_PROVIDER).apply {
            latitude = 31.2304; longitude = 121.4737
        })
        locate()
        waitFor { successes.isNotEmpty() }
        // single() requires exactly one success.
        val (platform, result) = successes.single()
        assertEquals(LocationPlatform.BAIDU, platform)
        assertEquals(31.2304, result.latitude, 1e-6)
        assertEquals(121.4737, result.longitude, 1e-6)
        assertEquals("GPS定位结果", result.locTypeDesc)
    }

    @Test
    fun withoutPermissionBaiduFailsThenAMapIsAskedAndItsErrorReported() {
        locate()
        waitFor { errors.isNotEmpty() }
        // Only the second platform's error reaches the listener, with code 12; the first
        // platform's failure is not reported.
        assertEquals(listOf(LocationPlatform.AMAP to 12), errors)
        assertEquals(emptyList<Any>(), successes)
        // The diagnostic text is checked by its start only.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("诊断结果: 定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限"))
    }

    @Test
    fun mockAddressAnswersWithoutAskingTheDevice() {
        LocationManager.getInstance().apply {
            setMockAddress("浙江省", "杭州市", "西湖区", "文三路", "文三路90号")
            // Mock mode is set before locate(), and the result arrives during startLocation, so no
            // waitFor is needed.
            setMockLocationEnable(true)
        }
        try {
            locate()
        } finally {
            // Turned off in finally so the singleton does not keep mock mode for other tests.
            LocationManager.getInstance().setMockLocationEnable(false)
        }
        val (platform, result) = successes.single()
        assertEquals(LocationPlatform.MOCK, platform)
        assertEquals("文三路90号", result.address)
        // mockArea joins province, city, district and street and leaves out the detailed address.
        assertEquals("浙江省杭州市西湖区文三路", LocationManager.getInstance().mockArea)
    }
}
