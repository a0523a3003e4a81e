/*
 * Passes non-null AgentBasicInfoData to a callback, then copies the user name, contact, phone,
 * email and recommendation code into XsConstant.AppConfig.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.AgentBasicInfoData

internal class HomeViewModelV2AgentInfoStored(
    private val onSuccess: (AgentBasicInfoData) -> Unit
) : (AgentBasicInfoData?) -> Unit {
    override fun invoke(data: AgentBasicInfoData?) {
        if (data != null) onSuccess(data)
        // These assignments run even when data is null, and then each field is set to null.
        XsConstant.AppConfig.userName = data?.userName
        XsConstant.AppConfig.busContact = data?.busContact
        XsConstant.AppConfig.busPhone = data?.busPhone
        XsConstant.AppConfig.email = data?.email
        XsConstant.AppConfig.recommendationCode = data?.recommendationCode
    }
}
