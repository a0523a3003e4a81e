/*
 * Checks the template's input rules without any screen. The rules covered are AmountUtil
 * formatting, LimitDigitsFilter keystrokes, the check* string extensions, VerifyUtils patterns,
 * and the EditFormatUtil watchers that group digits with spaces. Each failing check* call is
 * followed at once by a read of the latest toast through ShadowToast, so every false result is
 * paired with its message.
 */
package com.xs.template

import android.text.SpannedString
import android.widget.EditText
import com.xs.template.ext.checkIdentity
import com.xs.template.ext.checkPhone
import com.xs.template.ext.checkPwd
import com.xs.template.ext.checkSmsCode
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.AmountUtil
import com.xs.template.utils.EditFormatUtil
import com.xs.template.utils.LimitDigitsFilter
import com.xs.template.utils.VerifyUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** 金额格式、输入过滤与校验规则（提现、登录、认证、绑卡页面依赖） */
@RunWith(RobolectricTestRunner::class)
class TemplateRulesTest {

    @Test
    fun amountsAreShownWithThousandsSeparatorAndTwoDecimals() {
        // 1234567.891 is cut to two decimals and gets a comma every three integer digits; null and
        // non-numeric text both fall back to 0.00, and 12.5 is padded to 12.50.
        assertEquals("1,234,567.89", AmountUtil.formatAmountWithComma(1234567.891))
        assertEquals("0.00", AmountUtil.formatAmountWithComma(null as Double?))
        assertEquals("0.00", AmountUtil.formatAmountWithComma("abc"))
        assertEquals("12.50", AmountUtil.formatAmountWithComma("12.5"))
        assertEquals("1,234,567", AmountUtil.formatInteger("1234567"))
        // formatInteger leaves text with a decimal point as it is, and turns blank input into 0.
        assertEquals("12.5", AmountUtil.formatInteger("12.5"))
        assertEquals("0", AmountUtil.formatInteger(" "))
        // changeTwoDecimals rounds extra digits up: 1.231 gives 1.24, not 1.23. Empty input gives
        // 0.00.
        assertEquals("1.24", AmountUtil.changeTwoDecimals("1.231"))
        assertEquals("0.00", AmountUtil.changeTwoDecimals(""))
    }

    /**
     * Calls filter the way an EditText does when input is typed at position at in the current text
     * dest. The returned text is what gets inserted, and an empty string drops the keystroke.
     */
    private fun type(filter: LimitDigitsFilter, dest: String, input: String, at: Int = dest.length) =
        filter.filter(input, 0, input.length, SpannedString(dest), at, at).toString()

    @Test
    fun withdrawalAmountInputKeepsAtMostTwoDecimals() {
        val filter = LimitDigitsFilter()
        // A leading dot is completed to "0.", and a digit typed after a lone 0 is refused, so no
        // leading zeros can form.
        assertEquals("0.", type(filter, "", "."))
        assertEquals("", type(filter, "0", "5"))
        // 1.23 already has two decimals, so a third digit is refused, while 1.2 still accepts one;
        // letters are refused.
        assertEquals("", type(filter, "1.23", "4"))
        assertEquals("5", type(filter, "1.2", "5"))
        assertEquals("", type(filter, "12", "a"))
        // setDigits returns the same filter with the new limit, so with one decimal allowed, 1.2
        // is already full.
        assertEquals("", type(filter.setDigits(1), "1.2", "5"))
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun phoneSmsCodeAndIdNumberChecksToastTheReason() {
        // Each of these inputs fails with its own message: an empty number, ten digits, and eleven
        // digits starting with 12. 13812345678 passes.
        assertFalse("".checkPhone()); assertEquals("手机号不能为空", toast())
        assertFalse("1381234567".checkPhone()); assertEquals("手机号长度有误", toast())
        assertFalse("12345678901".checkPhone()); assertEquals("手机号格式有误", toast())
        assertTrue("13812345678".checkPhone())
        // SMS codes must be six digits. A 17-character ID number fails on length, while an
        // 18-character one passes.
        assertFalse("12345".checkSmsCode()); assertEquals("验证码长度有误", toast())
        assertTrue("123456".checkSmsCode())
        assertFalse("11010119900101123".checkIdentity()); assertEquals("身份证号长度有误", toast())
        assertTrue("110101199001011234".checkIdentity())
    }

    @Test
    fun passwordMustBe8To20LettersAndDigitsMixed() {
        // Too short, a symbol, and digits only each give their own message. Letters only also
        // fail, and eight characters mixing letters and digits pass.
        assertFalse("abc123".checkPwd()); assertEquals("密码长度只能为8~20位", toast())
        assertFalse("abcd1234!".checkPwd()); assertEquals("密码不能含有特殊字符", toast())
        assertFalse("12345678".checkPwd()); assertEquals("密码过于简单，请重新设置", toast())
        assertFalse("abcdefgh".checkPwd())
        assertTrue("abcd1234".checkPwd())
    }

    @Test
    fun verifyUtilsRules() {
        // Shop names accept Chinese, letters and digits but reject a space or #. An email needs a
        // dotted domain, and a positive integer may not start with 0.
        assertTrue(VerifyUtils.verifyShopName("新闪小店A1"))
        assertFalse(VerifyUtils.verifyShopName("小店 #1"))
        assertTrue(VerifyUtils.checkEmail("a.b@pay.example"))
        assertFalse(VerifyUtils.checkEmail("a@b"))
        assertTrue(VerifyUtils.isPositiveInteger("120"))
        assertFalse(VerifyUtils.isPositiveInteger("012"))
    }

    @Test
    fun cardAndPhoneInputsAreGroupedAndReadBackWithoutSpaces() {
        val context = RuntimeEnvironment.getApplication()
        val card = EditText(context).also { EditFormatUtil.bankCardNumAddSpace(it) }
        // The card watcher groups digits in fours from the left, so the 19 digits leave three in
        // the last group; takeTextWithOutSpace strips the spaces again.
        card.setText("6222020200112233445")
        assertEquals("6222 0202 0011 2233 445", card.text.toString())
        assertEquals("6222020200112233445", card.takeTextWithOutSpace())
        val phone = EditText(context).also { EditFormatUtil.phoneNumAddSpace(it) }
        phone.setText("13812345678")
        // Phone numbers group 3-4-4 and ID numbers group 6-8-4.
        assertEquals("138 1234 5678", phone.text.toString())
        val id = EditText(context).also { EditFormatUtil.idCardAddSpace(it) }
        id.setText("110101199001011234")
        assertEquals("110101 19900101 1234", id.text.toString())
    }
}
