/*
 * Pins down helpers from com.xs.xszs.util: phone checking on a nullable String, masking of names,
 * and role and level checks. The last test writes login_role and login_orgLv through SpHelper and
 * checks the helpers between writes. The helpers must therefore read those saved values on every
 * call.
 */
package com.xs.xszs.util

import com.xs.template.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolsExtTest {

    @Test
    fun phoneCheckAcceptsMainlandMobilesOnly() {
        // Only the first case passes. Null fails, 10 digits fail, 12 as the first two digits
        // fails, and spaces fail.
        assertTrue("13912345678".checkPhoneV2())
        assertFalse(null.checkPhoneV2())
        assertFalse("1391234567".checkPhoneV2())
        assertFalse("12912345678".checkPhoneV2())
        assertFalse("139 1234 5678".checkPhoneV2())
    }

    @Test
    fun sensitiveNamesKeepOnlyTheirEnds() {
        // Two characters keep only the last one, four keep the first and last with the middle two
        // starred, and a single character is left as is.
        assertEquals("*三", "张三".checkSensitive())
        assertEquals("欧**锋", "欧阳小锋".checkSensitive())
        assertEquals("李", "李".checkSensitive())
    }

    @Test
    fun roleAndLevelComeFromTheLoginRecord() {
        // Role "1" with level "2" counts as salesman only. Role "0" with level "1" counts as
        // service provider at level 1.
        SpHelper.saveValue("login_role", "1")
        SpHelper.saveValue("login_orgLv", "2")
        assertTrue(isSalesmanRole())
        assertFalse(isServiceProviderRole())
        assertFalse(isOrgLvl1())
        SpHelper.saveValue("login_role", "0")
        SpHelper.saveValue("login_orgLv", "1")
        assertTrue(isServiceProviderRole())
        assertTrue(isOrgLvl1())
    }
}
