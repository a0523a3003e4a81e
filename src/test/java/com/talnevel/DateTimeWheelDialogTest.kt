/*
 * Tests DateTimeWheelDialog by recording every listener call as a string in events, then checking
 * the day wheel's range after out-of-area dates, the switch to month mode and the OK click. The
 * recorded sequence shows which callbacks fire, in what order, and with which date and type.
 */
package com.talnevel

import android.app.Activity
import android.view.View
import android.widget.NumberPicker
import com.htwt.xszs.R
import com.talnevel.dzgplus.widget.wheel.dialog.DateTimeWheelDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/** DateTimeWheelDialog: the selected date stays inside the area, month / day switch, a selection set is reported, OK hands on the selection */
@RunWith(RobolectricTestRunner::class)
class DateTimeWheelDialogTest {

    /**
     * A single format is used both to parse the inputs and to render the dates in events, so
     * expected strings use the same "yyyy.MM.dd" form.
     */
    private val day = SimpleDateFormat("yyyy.MM.dd")

    @Test
    fun keepsSelectionInsideTheAreaAndReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = DateTimeWheelDialog(activity)
        val events = mutableListOf<String>()
        dialog.show()
        // Both callbacks return false; the final assertion expects the dialog to close after OK
        // with that return value.
        dialog.setOKButton("确定", object : DateTimeWheelDialog.OnOkOrCancelClickListener {
            override fun callBack(v: View, selectedDate: Date, type: Int): Boolean {
                events.add("date ${day.format(selectedDate)} $type"); return false
            }
            override fun confirmclick(v: View, selectedDate: Date, type: Int): Boolean {
                events.add("ok ${day.format(selectedDate)} $type"); return false
            }
            override fun changeStartEndCallback(v: View, selectedDate: Date, type: Int) {
                events.add("type $type")
            }
        })
        // The allowed area runs from 2026.06.10 to 2026.12.05.
        dialog.setDateArea(day.parse("2026.06.10")!!, day.parse("2026.12.05")!!, true)
        // 2026.01.01 lies before the area and is clamped to 2026.06.10. The day wheel then runs
        // from 10 (the area start) to 30 (June has 30 days).
        dialog.updateSelectedDate(day.parse("2026.01.01")!!)
        val days = dialog.findViewById<NumberPicker>(R.id.wheelDay)
        assertEquals(10, days.minValue)
        assertEquals(30, days.maxValue)

        // 2027.03.01 lies after the area and is clamped to 2026.12.05, so the day wheel ends at 5.
        dialog.updateSelectedDate(day.parse("2027.03.01")!!)
        assertEquals(5, days.maxValue)

        // Month mode hides the day wheel and reports the new type as "type 1".
        dialog.checkMonthType()
        assertEquals(View.GONE, days.visibility)
        dialog.findViewById<View>(R.id.wheelOk).performClick()

        // Both clamped dates are reported with type 2, then the mode change, then OK with the last
        // date and the new type 1.
        assertEquals(listOf("date 2026.06.10 2", "date 2026.12.05 2", "type 1", "ok 2026.12.05 1"), events)
        assertFalse(dialog.isShowing)
    }
}
