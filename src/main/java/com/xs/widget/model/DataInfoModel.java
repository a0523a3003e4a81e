/*
 * Immutable pairing of a display label with a DataModel; CitySelectView shows the label, and a hot
 * item click reports its model.
 */
package com.xs.widget.model;

/**
 * 热门 / 定位项：显示的名称和它代表的 {@link DataModel}
 */
public class DataInfoModel {
    private String cityName;
    private DataModel dataModel;

    public DataInfoModel(String cityName, DataModel dataModel) {
        this.cityName = cityName;
        this.dataModel = dataModel;
    }

    public String getCityName() {
        return cityName;
    }

    public DataModel getDataModel() {
        return dataModel;
    }
}
