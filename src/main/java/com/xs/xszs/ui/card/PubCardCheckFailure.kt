/*
 * Adapts a handler that takes a non-null ErrorMessage into a callback that accepts a nullable one.
 */
package com.xs.xszs.ui.card

import com.xs.template.bean.ErrorMessage

class PubCardCheckFailure(
    private val onError: (ErrorMessage) -> Unit
) : (ErrorMessage?) -> Unit {
    override fun invoke(it: ErrorMessage?) {
        onError.invoke(it!!)
    }

}
