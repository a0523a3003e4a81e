/*
 * Shows a bottom-anchored dialog whose year, month and day NumberPicker wheels pick one calendar
 * day inside the range set by setDateArea. The Calendar selected is the single shared state.
 * onWheelChanged writes wheel values into it, and setDateArea and updateSelectedDate overwrite it.
 * Each of these ends in refreshWheels, which clamps selected into startCal..endCal and rebuilds
 * every wheel's bounds and labels from it. The radio group switches to month mode, which hides the
 * day wheel and clamps by whole months. After a change the ok listener receives selected.time, and
 * its confirmclick result decides whether the dialog stays open.
 */
package com.talnevel.dzgplus.widget.wheel.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.NumberPicker
import android.widget.RadioGroup
import com.htwt.xszs.R
import com.talnevel.dzgplus.widget.wheel.IWheel
import com.talnevel.dzgplus.widget.wheel.WheelItem
import com.talnevel.dzgplus.widget.wheel.WheelMaskView
import java.util.Calendar
import java.util.Date

/**
 * 年月日滚轮选择对话框：在 [setDateArea] 给出的范围内选日期，可切换按月 / 按日选（type 1 月，2 日）。
 * 滚轮选中或 [updateSelectedDate] 改变选中日期时回调 [OnOkOrCancelClickListener.callBack]，切换月 / 日回调 changeStartEndCallback，
 * 点确定回调 confirmclick（返回 true 时不关闭）。
 */
class DateTimeWheelDialog(context: Context) : Dialog(context, R.style.CustomDatePickerDialog) {

    /**
     * The ok listener gets all three callbacks, while the cancel listener is only asked
     * confirmclick when the cancel button is tapped.
     */
    interface OnOkOrCancelClickListener {
        /** 滚轮选中的日期改变 */
        fun callBack(v: View, selectedDate: Date, type: Int): Boolean

        /** 点了确定 / 取消，返回 true 时对话框不关闭 */
        fun confirmclick(v: View, selectedDate: Date, type: Int): Boolean

        /** 切换了按月 / 按日 */
        fun changeStartEndCallback(v: View, selectedDate: Date, type: Int)
    }

    companion object {
        const val TYPE_YEAR = 0
        /**
         * In month mode refreshWheels compares year and month only, so the day part of selected is
         * not clamped.
         */
        const val TYPE_MONTH = 1
        const val TYPE_DAY = 2

        /** 滚轮可见行数 */
        private const val SHOW_COUNT = 3
    }

    private val yearWheel: NumberPicker
    private val monthWheel: NumberPicker
    private val dayWheel: NumberPicker
    private val wheels: Array<NumberPicker>
    /**
     * Holds the latest scroll state of each wheel, indexed like wheels (0 year, 1 month, 2 day),
     * and isScrolling reads it.
     */
    private val scrollStates = IntArray(3)

    /**
     * Until setDateArea replaces them, the range runs from the day holding the epoch in the
     * default time zone to today.
     */
    private val startCal = dayOf(Date(0))
    private val endCal = dayOf(Date())
    /**
     * All three calendars sit at midnight via dayOf, so before and after in refreshWheels compare
     * whole days.
     */
    private val selected = dayOf(Date())
    private var type = TYPE_DAY

    private var okListener: OnOkOrCancelClickListener? = null
    private var cancelListener: OnOkOrCancelClickListener? = null

    /** 是否有滚轮正在滚动 */
    val isScrolling: Boolean
        get() = scrollStates.any { it != NumberPicker.OnScrollListener.SCROLL_STATE_IDLE }

    init {
        setContentView(R.layout.dialog_date_time_wheel)
        setCanceledOnTouchOutside(true)
        window?.let {
            val params = it.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        yearWheel = findViewById(R.id.wheelYear)
        monthWheel = findViewById(R.id.wheelMonth)
        dayWheel = findViewById(R.id.wheelDay)
        wheels = arrayOf(yearWheel, monthWheel, dayWheel)
        wheels.forEachIndexed { index, wheel ->
            wheel.wrapSelectorWheel = false
            wheel.setOnScrollListener { _, state -> scrollStates[index] = state }
            // NumberPicker.setValue does not fire this listener, so values written by fill inside
            // refreshWheels do not loop back into onWheelChanged.
            wheel.setOnValueChangedListener { picker, _, _ -> onWheelChanged(picker) }
        }
        findViewById<View>(R.id.wheelOk).setOnClickListener {
            // A missing listener or a false result dismisses the dialog; only a true result keeps
            // it open.
            if (okListener?.confirmclick(it, selected.time, type) != true) dismiss()
        }
        findViewById<View>(R.id.wheelCancel).setOnClickListener {
            if (cancelListener?.confirmclick(it, selected.time, type) != true) dismiss()
        }
        findViewById<RadioGroup>(R.id.rgChooseType).setOnCheckedChangeListener { group, checkedId ->
            val checkedType = if (checkedId == R.id.wheelRbMonth) TYPE_MONTH else TYPE_DAY
            if (checkedType == type) return@setOnCheckedChangeListener
            type = checkedType
            dayWheel.visibility = if (type == TYPE_DAY) View.VISIBLE else View.GONE
            refreshWheels()
            // This runs after refreshWheels, so the listener sees the date already clamped for the
            // new mode.
            okListener?.changeStartEndCallback(group, selected.time, type)
        }
        val mask = findViewById<WheelMaskView>(R.id.wheelMask)
        // The call is posted so the wheel has been laid out first. Each row's height is the wheel
        // height split over SHOW_COUNT rows, for example 300 px gives 100.
        yearWheel.post { mask.updateMask(SHOW_COUNT, yearWheel.height / SHOW_COUNT) }
        refreshWheels()
    }

    /** 对话框里的视图（布局中一定有的 id） */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    fun setOKButton(text: CharSequence, listener: OnOkOrCancelClickListener?) {
        findViewById<android.widget.TextView>(R.id.wheelOk).text = text
        okListener = listener
    }

    fun setCancelButton(text: CharSequence, listener: OnOkOrCancelClickListener?) {
        findViewById<android.widget.TextView>(R.id.wheelCancel).text = text
        cancelListener = listener
    }

    /**
     * 设置可选的日期范围
     * @param keepSelected true 时保留当前选中的日期（收进范围内），false 时选中范围的开始
     */
    fun setDateArea(start: Date, end: Date, keepSelected: Boolean) {
        startCal.time = dayOf(start).time
        endCal.time = dayOf(end).time
        // With keepSelected the old date stays and refreshWheels pulls it into the new range;
        // otherwise the selection jumps to the range start.
        if (!keepSelected) selected.time = startCal.time
        refreshWheels()
    }

    /** 选中日期（收进可选范围内），回调 [OnOkOrCancelClickListener.callBack] */
    fun updateSelectedDate(date: Date) {
        selected.time = dayOf(date).time
        refreshWheels()
        // The listener gets the date after clamping, which may differ from the argument, and
        // yearWheel is passed as the view.
        okListener?.callBack(yearWheel, selected.time, type)
    }

    /** 切换为按月选 */
    fun checkMonthType() {
        findViewById<RadioGroup>(R.id.rgChooseType).check(R.id.wheelRbMonth)
    }

    private fun onWheelChanged(picker: NumberPicker) {
        val day = selected.get(Calendar.DAY_OF_MONTH)
        // The day is reset to 1 before year and month change so a lenient Calendar cannot roll
        // into the next month. For example, from day 31 of a 31-day month, moving to a 30-day
        // month caps wantedDay at 30.
        selected.set(Calendar.DAY_OF_MONTH, 1)
        selected.set(Calendar.YEAR, yearWheel.value)
        selected.set(Calendar.MONTH, monthWheel.value - 1)
        // Only a day-wheel move takes the wheel's day; year or month moves keep the day held
        // before the change.
        val wantedDay = if (picker === dayWheel) dayWheel.value else day
        selected.set(Calendar.DAY_OF_MONTH, minOf(wantedDay, selected.getActualMaximum(Calendar.DAY_OF_MONTH)))
        // The wheels are rebuilt because month and day bounds depend on the new year and month,
        // and the result is clamped into range.
        refreshWheels()
        okListener?.callBack(picker, selected.time, type)
    }

    /** 把选中日期收进范围，再按范围重填三个滚轮 */
    private fun refreshWheels() {
        // Month mode compares monthIndex values. With a range starting on day 15 of some month, a
        // selection on day 2 of that month stays, while day mode moves it to day 15.
        if (type == TYPE_MONTH) {
            if (monthIndex(selected) < monthIndex(startCal)) selected.time = startCal.time
            if (monthIndex(selected) > monthIndex(endCal)) selected.time = endCal.time
        } else {
            if (selected.before(startCal)) selected.time = startCal.time
            if (selected.after(endCal)) selected.time = endCal.time
        }
        val year = selected.get(Calendar.YEAR)
        val month = selected.get(Calendar.MONTH) + 1
        val startYear = startCal.get(Calendar.YEAR)
        val endYear = endCal.get(Calendar.YEAR)
        fill(yearWheel, startYear..endYear, year, context.getString(R.string.lib_wheel_year))
        // Months are limited only in the boundary years: in the start year the wheel begins at the
        // start month, and in later years at 1.
        val minMonth = if (year == startYear) startCal.get(Calendar.MONTH) + 1 else 1
        val maxMonth = if (year == endYear) endCal.get(Calendar.MONTH) + 1 else 12
        fill(monthWheel, minMonth..maxMonth, month, context.getString(R.string.lib_wheel_month))
        // This is true only when selected lies in the start year and start month, and then the day
        // wheel begins at the start day. For example, start day 15 gives 15..31 in a 31-day month
        // and 1..30 in the next month.
        val atStart = year == startYear && month == minMonth && minMonth == startCal.get(Calendar.MONTH) + 1
        val atEnd = year == endYear && month == maxMonth && maxMonth == endCal.get(Calendar.MONTH) + 1
        val minDay = if (atStart) startCal.get(Calendar.DAY_OF_MONTH) else 1
        val maxDay = if (atEnd) endCal.get(Calendar.DAY_OF_MONTH) else selected.getActualMaximum(Calendar.DAY_OF_MONTH)
        // fill coerces only the wheel position, so in month mode selected keeps its own day even
        // if it lies outside minDay..maxDay.
        fill(dayWheel, minDay..maxDay, selected.get(Calendar.DAY_OF_MONTH), context.getString(R.string.lib_wheel_day))
    }

    private fun fill(wheel: NumberPicker, range: IntRange, value: Int, unit: String) {
        // Each label is the number padded to two digits plus the unit text, so 3 becomes 03
        // followed by the month unit, and four-digit years are unchanged.
        val items: List<IWheel> = range.map { WheelItem(String.format("%02d%s", it, unit)) }
        // Labels are cleared before min and max change so the old array is never read against a
        // new, larger range.
        wheel.displayedValues = null
        wheel.minValue = range.first
        wheel.maxValue = range.last
        wheel.displayedValues = items.map { it.getShowText() }.toTypedArray()
        wheel.value = value.coerceIn(range.first, range.last)
    }

    /**
     * Counts months from year zero, with Calendar.MONTH zero-based: year 2000, March gives
     * 2000*12+2 = 24002.
     */
    private fun monthIndex(cal: Calendar) = cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH)

    /**
     * Returns a fresh Calendar in the default time zone, moved to midnight of the given date's
     * day.
     */
    private fun dayOf(date: Date): Calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
