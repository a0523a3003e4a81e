/*
 * Callback that accepts agent basic info, null included, and does nothing with it.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.xszs.bean.AgentBasicInfoData

internal object HomeFragmentV2AgentInfoIgnored : (AgentBasicInfoData?) -> Unit {

    override fun invoke(data: AgentBasicInfoData?) {
    }
}
