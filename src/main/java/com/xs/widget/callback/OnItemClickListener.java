/*
 * CitySelectView forwards the clicked item's DataModel as a selection.
 */
package com.xs.widget.callback;

import com.xs.widget.model.DataInfoModel;

/**
 * 热门项点击回调
 */
public interface OnItemClickListener {

    void onItemClick(DataInfoModel dataInfoModel);
}
