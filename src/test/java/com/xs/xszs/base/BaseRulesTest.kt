/*
 * Checks how H5UrlRouter builds URLs and how DataCacheManager keeps drafts under string keys,
 * without any screen.
 */
package com.xs.xszs.base

import com.xs.xszs.bean.MccItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    @Test
    fun customerUrlCarriesSixDigitHexSessionKey() {
        // The customer URL must end with a session_key parameter of six hex digits, compared here
        // against a fixed value.
        assertTrue(H5UrlRouter.url(UrlEnum.CUSTOMER).endsWith("&session_key=0004d1"))
    }

    @Test
    fun paramsAreAppendedAsQuery() {
        val url = H5UrlRouter.url(UrlEnum.USER_AGREEMENT, hashMapOf("id" to "7"))
        // Parameters follow a ? as key=value, each with a trailing &, so a single parameter leaves
        // the URL ending in &.
        assertEquals(H5UrlRouter.url(UrlEnum.USER_AGREEMENT) + "?id=7&", url)
    }

    @Test
    fun onboardingDraftsSurviveUntilRemovedOrCleared() {
        // remove drops one key and clear drops every key; after either, get returns null for the
        // dropped keys.
        DataCacheManager.update("small_v_1", MccItem("5411", "超市"))
        DataCacheManager.update("buss_license_1", MccItem("5812", "餐馆"))
        assertEquals(MccItem("5411", "超市"), DataCacheManager.get<MccItem>("small_v_1"))
        DataCacheManager.remove("small_v_1")
        assertNull(DataCacheManager.get<MccItem>("small_v_1"))
        DataCacheManager.clear()
        assertNull(DataCacheManager.get<MccItem>("buss_license_1"))
    }
}
