/*
 * A function object that passes a loaded device-binding response bean straight on to the success
 * callback given at construction.
 */
package com.xs.xszs.ui.merchant

import com.xs.xszs.bean.SelectDeviceBindResonseBean

internal class DeviceBindingsLoaded(private val onSuccess: (SelectDeviceBindResonseBean) -> Unit)
    : (SelectDeviceBindResonseBean) -> Unit {
    override fun invoke(bean: SelectDeviceBindResonseBean) {
        onSuccess(bean)
    }
}
