/*
 * Runs after a card is bound: it shows a success toast, then closes the BindBankCardActivity it
 * was built with.
 */
package com.xs.xszs.ui.setting.bank

import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast

// 绑卡成功：提示并返回
internal class BindCardAction(private val activity: BindBankCardActivity) : () -> Unit {
    override fun invoke() {
        showToast("绑定成功", CustomToast.SUCCESS)
        activity.finish()
    }
}
