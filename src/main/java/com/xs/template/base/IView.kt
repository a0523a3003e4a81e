/*
 * Contract for screens that show loading, errors and plain messages.
 */
package com.xs.template.base

interface IView {
    fun showLoading()
    fun hideLoading()
    fun showError(errorMsg: String)
    fun showMsg(msg: String)
}
