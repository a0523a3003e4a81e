/*
 * Callback that accepts an optional error message and ignores it.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.bean.ErrorMessage

internal object HomeFragmentV2AgentInfoErrorIgnored : (ErrorMessage?) -> Unit {

    override fun invoke(message: ErrorMessage?) {
    }
}
