package com.xs.xszs.ui.main.fragment

import com.xs.template.bean.ErrorMessage

/**
 * Holds no state, so one shared object serves every call.
 */
object HomeFragmentV2MenuListErrorIgnored : (ErrorMessage?) -> Unit {
    // Menu loading errors are ignored.
    override fun invoke(message: ErrorMessage?) {
    }
}
