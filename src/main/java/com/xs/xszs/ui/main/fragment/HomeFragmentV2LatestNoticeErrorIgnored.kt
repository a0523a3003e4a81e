/*
 * Error callback that drops every error message it receives, null included.
 */
package com.xs.xszs.ui.main.fragment

import com.xs.template.bean.ErrorMessage

internal object HomeFragmentV2LatestNoticeErrorIgnored : (ErrorMessage?) -> Unit {

    override fun invoke(message: ErrorMessage?) {
    }
}
