/*
 * A RadioGroup that, once given a wheel dialog, intercepts touches meant for its buttons while the
 * dialog's wheels are scrolling, so the date type cannot change mid-scroll.
 */
package com.xs.xszs.ui.merchant

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RadioGroup
import com.talnevel.dzgplus.widget.wheel.dialog.DateTimeWheelDialog

class TimePickRadioGroup : RadioGroup {
    constructor(context: Context, attrs: AttributeSet): super(context, attrs)
    constructor(context: Context): super(context)
    private var dateTimeWheelDialog: DateTimeWheelDialog? = null
    /**
     * Returning true keeps the touch from the child buttons; with no dialog set it behaves like a
     * plain RadioGroup.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if(dateTimeWheelDialog!=null)if(dateTimeWheelDialog!!.isScrolling)return true
        return super.onInterceptTouchEvent(ev)
    }
    fun settleDateTimeWheelDialog(dateTimeWheelDialog: DateTimeWheelDialog?){this.dateTimeWheelDialog=dateTimeWheelDialog }
    fun getDateTimeWheelDialog():DateTimeWheelDialog?{return dateTimeWheelDialog}
    fun setDateTimeWheelDialog(dateTimeWheelDialog: DateTimeWheelDialog?) {
        this.dateTimeWheelDialog = dateTimeWheelDialog
    }

}
