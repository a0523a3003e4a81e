/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.x, not served): time and options pickers
 * shown in a bottom dialog (wheels are android.widget.NumberPicker), handing the selection to the listener.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** builder 收集的设置，交给 PickerView */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public OnOptionsSelectListener optionsSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type = {true, true, true, false, false, false};
    /**
     * Labels default to empty strings here, so time wheels show bare numbers until setLabel is
     * called; the library falls back to its own year, month, day and other unit strings instead.
     */
    public String[] labels = {"", "", "", "", "", ""};
    public int[] textXOffset = new int[6];
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public boolean alphaGradient;
    public String titleText = "";
    public int titleColor = Color.BLACK;
    public int titleSize = 18;
    public String submitText = "确定";
    public int submitColor = 0xFF057DFF;
    public String cancelText = "取消";
    public int cancelColor = 0xFF057DFF;
    public int subCalSize = 17;
    public int contentTextSize = 18;
    public int option1;
    public int option2;
    public int option3;
    public int itemsVisibleCount = 9;
    public float lineSpacingMultiplier = 1.6f;
    public boolean cancelable = true;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
