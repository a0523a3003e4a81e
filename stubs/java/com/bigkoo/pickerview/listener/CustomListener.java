/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.x, not served): time and options pickers
 * shown in a bottom dialog (wheels are android.widget.NumberPicker), handing the selection to the listener.
 */
package com.bigkoo.pickerview.listener;

public interface CustomListener {
    void customLayout(android.view.View v);
}
