/*
 * Logs an error's content under tag Error; a null error logs "null".
 */
package com.xs.xszs.ui.login

import com.xs.template.bean.ErrorMessage
import com.xs.template.utils.KLog

internal object LoginFailureLog : (ErrorMessage?) -> Unit {
    override fun invoke(value: ErrorMessage?) {
        KLog.e("Error", value?.content.toString())
    }
}
