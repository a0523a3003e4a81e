/*
 * Tests FormatEditText's grouping for phone, ID card and bank card formats. typed() builds the
 * view from an attribute set or by setting type, then appends the input one character at a time so
 * formatting runs on every keystroke as in real typing.
 */
package com.talnevel

import com.talnevel.utilslib.R
import com.talnevel.utilslib.widget.formatEditText.FormatEditText
import com.talnevel.utilslib.widget.formatEditText.TextFormat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** FormatEditText / TextFormat: phone 3-4-4, ID card 6-4-4-4, bank card groups of 4, typed digit by digit */
@RunWith(RobolectricTestRunner::class)
class FormatEditTextTest {

    /**
     * fromLayout covers the path where the format comes from the Type attribute instead of the
     * property.
     */
    private fun typed(type: String, input: String, fromLayout: Boolean = false): FormatEditText {
        val context = RuntimeEnvironment.getApplication()
        val editText = if (fromLayout) {
            FormatEditText(context, Robolectric.buildAttributeSet().addAttribute(R.attr.Type, type).build())
        } else {
            FormatEditText(context).apply { this.type = type }
        }
        // Appending char by char, not the whole string at once, is what exercises the
        // per-keystroke reformatting.
        input.forEach { editText.append(it.toString()) }
        return editText
    }

    @Test
    fun groupsDigitsWhileTyping() {
        // 11 digits become 3-4-4, for example "13812345678" → "138 1234 5678".
        assertEquals("138 1234 5678", typed(TextFormat.PHONE, "13812345678").text.toString())
        // 18 characters become 6-4-4-4, with the trailing X kept.
        assertEquals("110101 1990 0307 123X", typed(TextFormat.IDCARD, "11010119900307123X").text.toString())
        // 19 digits become four groups of 4 plus a final 3.
        assertEquals("6222 0202 0011 2233 445", typed(TextFormat.BANKCARD, "6222020200112233445", fromLayout = true).text.toString())
    }

    @Test
    fun lengthIsCappedWithSpaces() {
        // 11 phone digits + 2 spaces; the 12th digit is refused
        assertEquals("138 1234 5678", typed(TextFormat.PHONE, "138123456789").text.toString())
    }

    @Test
    fun cursorStaysAtTheEndWhenASpaceIsInserted() {
        // After "6222" a space is inserted, so "62220" shows as "6222 0": six characters with the
        // cursor at 6, the end.
        val editText = typed(TextFormat.BANKCARD, "62220")
        assertEquals("6222 0", editText.text.toString())
        assertEquals(6, editText.selectionEnd)
    }
}
