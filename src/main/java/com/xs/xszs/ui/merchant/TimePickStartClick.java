/*
 * Click listener that holds a wheel dialog, a TimePickManager, an activity, two date formats and
 * two dates, all fixed at construction. On each click it passes all of them, plus the clicked
 * view, to the static TimePickManager.onStartClick.
 */
package com.xs.xszs.ui.merchant;

import android.app.Activity;
import android.view.View;

import com.talnevel.dzgplus.widget.wheel.dialog.DateTimeWheelDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimePickStartClick implements View.OnClickListener {
    public final DateTimeWheelDialog dialog;
    public final TimePickManager manager;
    public final Activity activity;
    public final SimpleDateFormat firstFormat;
    public final SimpleDateFormat secondFormat;
    public final Date firstDate;
    public final Date secondDate;

    public TimePickStartClick(DateTimeWheelDialog dateTimeWheelDialog, TimePickManager timePickManager, Activity activity, SimpleDateFormat simpleDateFormat, SimpleDateFormat simpleDateFormat2, Date date, Date date2) {
        this.dialog = dateTimeWheelDialog;
        this.manager = timePickManager;
        this.activity = activity;
        this.firstFormat = simpleDateFormat;
        this.secondFormat = simpleDateFormat2;
        this.firstDate = date;
        this.secondDate = date2;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is computed here. All click behaviour comes from onStartClick, which receives
        // the same stored values on every click.
        TimePickManager.onStartClick(this.dialog, this.manager, this.activity, this.firstFormat, this.secondFormat, this.firstDate, this.secondDate, view);
    }
}
