/*
 * A suspend function object that fetches one page of device bindings for a date range through the
 * view model's repository.
 */
package com.xs.xszs.ui.merchant

import com.xs.template.bean.CommonResponseV1
import com.xs.xszs.bean.SelectDeviceBindResonseBean

internal class DeviceBindingsRequest(
    private val dateUnit: String,
    private val model: ExpandableSortViewModel,
    private val startDate: String,
    private val endDate: String,
    private val page: Int
) : suspend () -> CommonResponseV1<SelectDeviceBindResonseBean> {
    // the date unit is sent as a flag: 1 for "month", otherwise 0
    override suspend fun invoke(): CommonResponseV1<SelectDeviceBindResonseBean> =
        model.repoRepository.selectDeviceBind(if ("month" == dateUnit) 1 else 0, startDate, endDate, page, 10)
}
