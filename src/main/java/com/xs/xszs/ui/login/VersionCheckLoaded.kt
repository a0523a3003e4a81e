/*
 * Passes each version-check result, a VersionBean, unchanged to onSuccess.
 */
package com.xs.xszs.ui.login

import com.xs.xszs.bean.VersionBean

internal class VersionCheckLoaded(private val onSuccess: (VersionBean) -> Unit) :
        (VersionBean) -> Unit {
    override fun invoke(value: VersionBean) {
        onSuccess(value)
    }
}
