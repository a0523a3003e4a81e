/*
 * Writes the given bank card URL, null included, into the view model's cardUrl.
 */
package com.xs.xszs.ui.auth

internal class BankCardUrlStore(private val activity: AuthActivityV2) : (String?) -> Unit {
    override fun invoke(url: String?) {
        activity.viewModel.cardUrl.value = url
    }
}
