/*
 * Guards the next-step button. It stops at the first failing check: hint() returning true, no
 * network, or location disabled. Only when all three pass does it hide the keyboard and ask the
 * activity for the location.
 */
package com.xs.xszs.ui.agent.company

import com.kproduce.roundcorners.RoundButton
import com.talnevel.utilslib.tools.UNetworkUtils
import com.xs.template.ext.hideKeyboard
import com.xs.template.ext.showToast

internal class AgentCompanyAuthNextStepClick(private val input: AgentCompanyAuthActivity) : (RoundButton) -> Unit {
    override fun invoke(it: RoundButton) {
        if (input.hint()){
            return
        }
        if (!UNetworkUtils.isConnected(input)) {
            showToast("暂无网络，请连接网络")
            return
        }
        if (!input.isLocationEnabled()) {
            showToast("需要开启定位权限，请您开启定位权限配置！")
            return
        }
        it.hideKeyboard()
        input.getLocation()
    }
}
