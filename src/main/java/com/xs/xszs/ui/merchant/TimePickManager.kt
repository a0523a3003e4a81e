/*
 * Shows a date-range wheel dialog with a start field and an end field, lets the user choose which
 * field the wheels edit, and hands both field texts to a callback on confirm. The text of each
 * field encodes its granularity: two dots means a day (yyyy.MM.dd), one dot a month and none a
 * year, so countChar decides how every text is parsed. Allowed dates run from six months before
 * yesterday up to yesterday, as built by getDate. forTimeStart is shared by the click listeners
 * and the wheel callbacks; it picks the field that receives selections and whether selectStart or
 * selectEnd bounds the wheels.
 */
package com.xs.xszs.ui.merchant

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.htwt.xszs.R
import com.talnevel.dzgplus.widget.wheel.dialog.DateTimeWheelDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class TimePickManager {
    /**
     * Formats chosen by the latest wheel type: df is the compact form used for queryDate and
     * queryDay, and dfShow is the dotted form written into the fields.
     */
    var df: SimpleDateFormat?=null
    var dfShow: SimpleDateFormat?=null
    /**
     * While false, confirmclick skips the callback and returns true.
     */
    var confirmVaild: Boolean=true
    /**
     * Starts as the current month in yyyyMM form; a month-type selection overwrites it, and a
     * day-type selection clears it and fills queryDay instead.
     */
    var queryDate: String? =SimpleDateFormat("yyyyMM").format(Date())
    var queryDay: String=""
    companion object{
        const val DATE_START=0
        const val DATE_END=1
        const val MONTH_GAP=-6
        /**
         * Counts occurrences of c, e.g. yyyy.MM.dd text with '.' gives 2 and is treated as a day.
         */
        fun countChar(s: String, c: Char): Int { var count = 0; for (i in 0 until s.length) if (s[i] == c)count++; return count }
        /**
         * Ignores taps while the wheels scroll, then makes start the active field, darkens its
         * underline, greys the end underline and re-bounds the wheels through selectStart.
         */
        @JvmStatic fun onStartClick(dialog: DateTimeWheelDialog,manager: TimePickManager,
                                 activity: Activity,sfDay:SimpleDateFormat,sfMonth:SimpleDateFormat,
                                 startDate: Date,endDate:Date,view: View) {
            if(dialog.isScrolling)return
            manager.forTimeStart=true
            dialog.findViewById<View>(R.id.startTvLine).setBackgroundColor(activity.resources.getColor(R.color.c404040))
            dialog.findViewById<View>(R.id.endTvLine).setBackgroundColor(activity.resources.getColor(R.color.cB8B8B8))
            manager.selectStart(dialog,sfDay,sfMonth,startDate,endDate)
        }
    }
    /**
     * True while the start field is active; false after the end field is tapped.
     */
    var forTimeStart=true

    /**
     * Both time texts must match sfDay or sfMonth according to their dot count, otherwise
     * SimpleDateFormat.parse throws ParseException.
     */
    fun pickTime(ac: Activity, interfac: IOnPickTimeConfirmed, currentStartTime:String, currentEndTime:String) {
        val sfDay = SimpleDateFormat("yyyy.MM.dd")
        val sfMonth = SimpleDateFormat("yyyy.MM")
        val isMonthTypeInput:Int
        var currentStartTimeDate:Date
        // Two dots parse as a day; anything else is parsed as a month, and isMonthTypeInput = 1
        // later switches the wheels to month mode.
        if(countChar(currentStartTime, '.')==2){
            currentStartTimeDate=sfDay.parse(currentStartTime)
            isMonthTypeInput=0
        }else{
            currentStartTimeDate=sfMonth.parse(currentStartTime)
            isMonthTypeInput=1
        }
        var startDate = getDate(DATE_START)//6月前
        // Raises an old start up to the lower bound so the wheels never open before the allowed
        // range.
        if(currentStartTimeDate<startDate)currentStartTimeDate=startDate//6月前

        val endDate = getDate(DATE_END)//一天前

        val dialog = DateTimeWheelDialog(ac)
        dialog.show()
        dialog.setCancelButton("取消", null)
        dialog.setOKButton("确定", object : DateTimeWheelDialog.OnOkOrCancelClickListener{
            // Writes the selection into the active field, then reconciles the other field to the
            // same granularity, and finally re-bounds the wheels for the active field.
            override fun changeStartEndCallback(v: View, selectedDate: Date, type: Int) {
                var showTimeText:String? =null
                 when(type) {
                    // Type 0 is year, 1 month and 2 day; only 1 and 2 update queryDate and
                    // queryDay.
                    0-> {  df=SimpleDateFormat("yyyy");  dfShow=SimpleDateFormat("yyyy") }
                    1->{ df=SimpleDateFormat("yyyyMM");dfShow=SimpleDateFormat("yyyy.MM");queryDate=df?.format(selectedDate);queryDay="" }
                    2-> { df=SimpleDateFormat("yyyyMMdd"); dfShow=SimpleDateFormat("yyyy.MM.dd");queryDate="";queryDay=df?.format(selectedDate)!! }
                    else-> { df=SimpleDateFormat("yyyyMMdd"); dfShow=SimpleDateFormat("yyyy.MM.dd") }
                }
                showTimeText=dfShow?.format(selectedDate)

                if(forTimeStart) {
                    dialog.findViewById<TextView>(R.id.startTv).text = showTimeText
                    // With a day-type start, the end is converted to day text and pushed forward:
                    // if it parses earlier than startDate or than the new start, it becomes that
                    // date.
                    if (countChar(dialog.findViewById<TextView>(R.id.startTv).text.toString(), '.') == 2) {
                        var endInputVal = dialog.findViewById<TextView>(R.id.endTv).text.toString()
                        if (countChar(endInputVal, '.') == 2) {
                            var dateTime=sfDay.parse(endInputVal);if(dateTime<startDate)dateTime=startDate
                            if(dateTime<selectedDate)dateTime=selectedDate
                            dialog.findViewById<TextView>(R.id.endTv).text =  sfDay.format(dateTime)
                        } else {
                            // A month end parses to the first day of its month, so a start later
                            // in that month moves the end up to the start day.
                            var dateTime=sfMonth.parse(endInputVal);if(dateTime<startDate)dateTime=startDate
                            if(dateTime<selectedDate)dateTime=selectedDate
                            dialog.findViewById<TextView>(R.id.endTv).text =  sfDay.format(dateTime)
                        }
                    } else {
                        // With a month- or year-type start, the end is only reformatted as
                        // yyyy.MM, with no clamping.
                        var endInputVal = dialog.findViewById<TextView>(R.id.endTv).text.toString()
                        if (countChar(endInputVal, '.') == 2) {
                            var dateTime=sfDay.parse(endInputVal);
                            dialog.findViewById<TextView>(R.id.endTv).text =  sfMonth.format(dateTime)
                        } else{
                            var dateTime=sfMonth.parse(endInputVal)
                            dialog.findViewById<TextView>(R.id.endTv).text =  sfMonth.format(dateTime)
                        }
                    }
                    selectStart(dialog, sfDay, sfMonth, startDate, endDate)
                }else {
                    dialog.findViewById<TextView>(R.id.endTv).text = showTimeText
                    // Mirror of the start branch: with a day-type end, the start is held between
                    // startDate and the new end.
                    if (countChar(dialog.findViewById<TextView>(R.id.endTv).text.toString(), '.') == 2) {
                        var strInputTime = dialog.findViewById<TextView>(R.id.startTv).text.toString()
                        if (countChar(strInputTime, '.') == 2) {
                            var dateTime=sfDay.parse(strInputTime)
                            if(dateTime<startDate)dateTime=startDate
                            if(dateTime>selectedDate)dateTime=selectedDate
                            dialog.findViewById<TextView>(R.id.startTv).text =  sfDay.format(dateTime)
                        } else {
                            // A month start is only capped at the new end, not raised to
                            // startDate, before being written as day text.
                            var dateTime=sfMonth.parse(strInputTime)
                            if(dateTime>selectedDate)dateTime=selectedDate
                            dialog.findViewById<TextView>(R.id.startTv).text =  sfDay.format(dateTime)
                        }
                    } else {
                        var strInputTime = dialog.findViewById<TextView>(R.id.startTv).text.toString()
                        if (countChar(strInputTime, '.') == 2) {
                            var dateTime=sfDay.parse(strInputTime)
                            dialog.findViewById<TextView>(R.id.startTv).text =  sfMonth.format(dateTime)
                        } else{
                            var dateTime=sfMonth.parse(strInputTime)
                            dialog.findViewById<TextView>(R.id.startTv).text =  sfMonth.format(dateTime)
                        }
                    }
                    selectEnd(dialog, sfDay, sfMonth, startDate, endDate)
                }
            }

            // Writes the formatted selection into the active field only, without touching the
            // other field.
            override fun callBack(v: View, selectedDate: Date, type: Int): Boolean {
                var showTimeText:String? =null
                when(type) {
                    0-> {  df=SimpleDateFormat("yyyy");  dfShow=SimpleDateFormat("yyyy") }
                    1->{ df=SimpleDateFormat("yyyyMM");dfShow=SimpleDateFormat("yyyy.MM");queryDate=df?.format(selectedDate);queryDay="" }
                    2-> { df=SimpleDateFormat("yyyyMMdd"); dfShow=SimpleDateFormat("yyyy.MM.dd");queryDate="";queryDay=df?.format(selectedDate)!! }
                    else-> { df=SimpleDateFormat("yyyyMMdd"); dfShow=SimpleDateFormat("yyyy.MM.dd") }
                }
                showTimeText=dfShow?.format(selectedDate)
                if(forTimeStart)dialog.findViewById<TextView>(R.id.startTv).text=showTimeText
                else dialog.findViewById<TextView>(R.id.endTv).text=showTimeText
                return false
            }

            // Returns false after passing both field texts on, and returns true without calling
            // back when confirmVaild is false.
            override fun confirmclick(v: View, selectedDate: Date, type: Int): Boolean {
                if (confirmVaild){//验证完毕
                    interfac.onTimeconfirmed(dialog.findViewById<TextView>(R.id.startTv).text.toString(),
                        dialog.findViewById<TextView>(R.id.endTv).text.toString())
                    return false
                }else{
                    return true//验证失败
                }
            }
        })

        dialog.findViewById<TextView>(R.id.startTv).setOnClickListener { onStartClick(dialog,this,ac,sfDay,sfMonth,startDate,endDate,it) }
        // Same as onStartClick but for the end field, bounded through selectEnd.
        dialog.findViewById<TextView>(R.id.endTv).setOnClickListener {
            if(dialog.isScrolling)return@setOnClickListener
            forTimeStart=false
            dialog.findViewById<View>(R.id.startTvLine).setBackgroundColor(ac.resources.getColor(R.color.cB8B8B8))
            dialog.findViewById<View>(R.id.endTvLine).setBackgroundColor(ac.resources.getColor(R.color.c404040))
            selectEnd(dialog,sfDay,sfMonth,startDate,endDate)
        }
        dialog.findViewById<TextView>(R.id.endTv).text=currentEndTime//当前初始结束时间月或日
         // A day end is used as the upper bound as is; a month end parses to its first day and is
         // raised to startDate if earlier.
         var dateArea=if(countChar(currentEndTime, '.')==2) { sfDay.parse(currentEndTime)  }
            else { var monthEnd=sfMonth.parse(currentEndTime);if(startDate.after(monthEnd))monthEnd=startDate;monthEnd }
        // The range is set before the selection, the same order used in selectStart and selectEnd.
        dialog.setDateArea(startDate, dateArea, true)//设置有效时间范围
        dialog.updateSelectedDate(currentStartTimeDate)//当前开始日期

        if(isMonthTypeInput!=0)dialog.checkMonthType()
        // Lets the radio group block type changes while the wheels scroll.
        dialog.findViewById<TimePickRadioGroup>(R.id.rgChooseType).settleDateTimeWheelDialog(dialog)
    }

    /**
     * Bounds the wheels from startDate up to the current end, so the start cannot pass the end,
     * and selects the current start. Both fields are parsed with the format chosen from the start
     * text, which relies on changeStartEndCallback keeping both fields at one granularity.
     */
    fun selectStart(dialog: DateTimeWheelDialog,sfDay:SimpleDateFormat,sfMonth:SimpleDateFormat, startDate:Date,endDate:Date) {
        val currentStartDay=dialog.findViewById<TextView>(R.id.startTv).text.toString()
        // E.g. yyyy.MM text has one dot and is parsed with sfMonth.
        val dateType=when(countChar(currentStartDay, '.')) { 0 -> SimpleDateFormat("yyyy"); 1 -> sfMonth; else -> sfDay }
        var currentStartProcessDay= dateType.parse(currentStartDay)
        if(currentStartProcessDay<startDate)currentStartProcessDay=startDate
        var currentEndDay=dialog.findViewById<TextView>(R.id.endTv).text.toString()//当前初始结束时间月或日
        var currentEndProcessDay=dateType.parse(currentEndDay)
        if(currentEndProcessDay<startDate)currentEndProcessDay=startDate
         dialog.setDateArea(startDate, currentEndProcessDay, true)//设置有效时间范围
         dialog.updateSelectedDate(currentStartProcessDay)//当前开始日期
    }
    /**
     * Bounds the wheels from the current start up to yesterday and selects the current end, raised
     * to startDate if earlier.
     */
    fun selectEnd(dialog: DateTimeWheelDialog,sfDay:SimpleDateFormat,sfMonth:SimpleDateFormat,startDate:Date,endDate:Date){
        val currentStartDay=dialog.findViewById<TextView>(R.id.startTv).text.toString()
        val dateType=when(countChar(currentStartDay, '.')) { 0 -> SimpleDateFormat("yyyy"); 1 -> sfMonth; else -> sfDay }
        var currentStartProcessDay=dateType.parse(currentStartDay)//当前初始开始时间

        if(currentStartProcessDay<startDate)currentStartProcessDay=startDate

        var currentEndDay=dialog.findViewById<TextView>(R.id.endTv).text.toString()//当前初始结束时间月或日
        var currentEndProcessDay=dateType.parse(currentEndDay)
        if(currentEndProcessDay<startDate)currentEndProcessDay=startDate
         dialog.setDateArea(currentStartProcessDay, endDate, true)//设置有效时间范围
         dialog.updateSelectedDate(currentEndProcessDay)//当前结束日期
    }

    /**
     * Both bounds start from yesterday; DATE_START then goes back six months, and Calendar clamps
     * the day, so day 31 lands on the last day of a shorter month. Any other type returns
     * yesterday.
     */
    private  fun getDate(type: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        when(type){
            DATE_START->calendar.add(Calendar.MONTH, MONTH_GAP)
            DATE_END->calendar.add(Calendar.MONTH, 0)
        }
        return calendar.time
    }


}
