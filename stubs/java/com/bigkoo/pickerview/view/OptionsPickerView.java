/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView 4.1.x, not served): time and options pickers
 * shown in a bottom dialog (wheels are android.widget.NumberPicker), handing the selection to the listener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/** 一到三级联动的条件选择器 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final int[] selected = new int[3];

    public OptionsPickerView(PickerOptions options) {
        super(options, "optionspicker");
        selected[0] = options.option1;
        selected[1] = options.option2;
        selected[2] = options.option3;
        for (int i = 0; i < 3; i++) {
            final int index = i;
            wheels[i] = newWheel();
            wheels[i].setVisibility(View.GONE);
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                selected[index] = newVal;
                // Changing a wheel always resets every lower wheel to its first item here, while
                // the library by default keeps their positions, clamped to the size of the new
                // list.
                for (int j = index + 1; j < 3; j++) selected[j] = 0;
                refreshWheels();
            });
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refreshWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        refreshWheels();
    }

    private void refreshWheels() {
        List<?> level1 = options1Items;
        List<?> level2 = options2Items != null && within(options2Items, selected[0]) ? options2Items.get(selected[0]) : null;
        List<?> level3 = options3Items != null && within(options3Items, selected[0])
                && within(options3Items.get(selected[0]), selected[1])
                ? options3Items.get(selected[0]).get(selected[1]) : null;
        List<?>[] levels = new List<?>[]{level1, level2, level3};
        for (int i = 0; i < 3; i++) {
            List<?> items = levels[i];
            if (items == null) {
                wheels[i].setVisibility(View.GONE);
                selected[i] = 0;
                continue;
            }
            wheels[i].setVisibility(View.VISIBLE);
            String[] texts = new String[items.size()];
            for (int j = 0; j < texts.length; j++) texts[j] = textOf(items.get(j));
            selected[i] = Math.max(0, Math.min(selected[i], texts.length - 1));
            setItems(wheels[i], texts, selected[i]);
        }
    }

    private static boolean within(List<?> list, int index) {
        return index >= 0 && index < list.size() && list.get(index) != null;
    }

    private static String textOf(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    /** 把选中的位置交给 OnOptionsSelectListener */
    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(selected[0], selected[1], selected[2], clickView);
        }
    }
}
