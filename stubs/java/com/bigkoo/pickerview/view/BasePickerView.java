/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.x, not served): time and options pickers
 * shown in a bottom dialog (wheels are android.widget.NumberPicker), handing the selection to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/** 选择器的底部弹窗：自定义布局（或默认的取消/标题/确定栏）加上一排滚轮 */
public class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout wheelsLayout;
    protected View clickView;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options, String containerIdName) {
        mPickerOptions = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        wheelsLayout = new LinearLayout(options.context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        ViewGroup container = null;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            int id = options.context.getResources().getIdentifier(containerIdName, "id", options.context.getPackageName());
            View found = id == 0 ? null : custom.findViewById(id);
            if (found instanceof ViewGroup) container = (ViewGroup) found;
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            root.setBackgroundColor(Color.WHITE);
            root.addView(titleBar());
        }
        if (container == null) container = root;
        container.addView(wheelsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The picker always opens in a Dialog pinned to the bottom of the window. The library by
        // default lays it over the activity's content and uses a dialog only when asked to.
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.cancelable);
        dialog.setCancelable(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(mPickerOptions.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(15);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        TextView cancel = text(mPickerOptions.cancelText, mPickerOptions.cancelColor, mPickerOptions.subCalSize);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(mPickerOptions.titleText, mPickerOptions.titleColor, mPickerOptions.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(mPickerOptions.submitText, mPickerOptions.submitColor, mPickerOptions.subCalSize);
        submit.setOnClickListener(v -> {
            clickView = v;
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        return bar;
    }

    private TextView text(String text, int color, int sp) {
        TextView tv = new TextView(mPickerOptions.context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return tv;
    }

    protected int dp(int dp) {
        return (int) (dp * mPickerOptions.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 一个滚轮 */
    protected NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(mPickerOptions.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // Text colour and size reach the wheel only on Android 10 and later, where NumberPicker
        // has these setters, so earlier devices keep the platform's wheel style. The library's own
        // wheel view applies them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(mPickerOptions.textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.contentTextSize,
                    mPickerOptions.context.getResources().getDisplayMetrics()));
        }
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** 换掉滚轮上的文字并选中 selected */
    protected static void setItems(NumberPicker wheel, String[] items, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.length - 1, 0));
        wheel.setDisplayedValues(items.length == 0 ? new String[]{""} : items);
        wheel.setValue(Math.max(0, Math.min(selected, items.length - 1)));
    }

    /** 把选中的结果交给监听 */
    public void returnData() {
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
