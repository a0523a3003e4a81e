/*
 * Tests URegexUtils.isMatch with a password pattern, plus null and empty inputs.
 */
package com.talnevel

import com.talnevel.utilslib.tools.URegexUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** URegexUtils.isMatch with the new-password rule of ForgetPasswordV2Activity: 8-20 characters, not of one kind only */
class URegexUtilsTest {

    /**
     * The three lookaheads reject strings made only of digits, only of letters, or only of other
     * characters; parentheses count as other characters. The body then allows 8 to 20 characters
     * of any kind.
     */
    private val pwdRule =
        "^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+\$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){8,20}$"

    @Test
    fun passwordRule() {
        assertTrue(URegexUtils.isMatch(pwdRule, "abcd1234"))
        assertTrue(URegexUtils.isMatch(pwdRule, "Abc@1234"))
        assertFalse(URegexUtils.isMatch(pwdRule, "12345678"))
        assertFalse(URegexUtils.isMatch(pwdRule, "abcdefgh"))
        assertFalse(URegexUtils.isMatch(pwdRule, "@@@@####"))
        // "abc123" mixes kinds but has only 6 characters; the next case has 21.
        assertFalse(URegexUtils.isMatch(pwdRule, "abc123"))
        assertFalse(URegexUtils.isMatch(pwdRule, "abcd1234abcd1234abcd1"))
    }

    @Test
    fun emptyOrMissingInputDoesNotMatch() {
        assertFalse(URegexUtils.isMatch(pwdRule, null))
        // Empty input is refused even with ".*", which a plain regex would match.
        assertFalse(URegexUtils.isMatch(".*", ""))
    }
}
