/*
 * Receives the item picked in CitySelectView, or a cancel from its cancel button.
 */
package com.xs.widget.callback;

import com.xs.widget.model.DataModel;

/**
 * 城市（银行）选择回调
 */
public interface OnCitySelectListener {

    void onCitySelect(DataModel dataModel);

    void onSelectCancel();
}
