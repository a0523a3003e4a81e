/*
 * Picks the next withdrawal step once a check reports whether a withdrawal password has been set.
 */
package com.xs.xszs.ui.withdrawal

import com.xs.xszs.bean.PreWithdrawRequest
import com.xs.xszs.ui.setting.password.SettingOrForgetPasswordActivity

import org.jetbrains.anko.startActivity

/**
 * 检查密码
 */
internal class WithdrawalPasswordChecked(
        private val activity:WithdrawalActivity,
        private val withdrawalAmount:String): (Boolean) -> Unit {

    override fun invoke(hasSetting : Boolean) {
        if (hasSetting) {
            // The pre-withdrawal result must be stored on the activity before the password input
            // dialog opens.
            activity.withdrawalModel.preWithdraw(PreWithdrawRequest(withdrawalAmount,activity.cardId)) {
                activity.preBean = it
                activity.inputPasswordDialog()
            }
        } else {
            // With no password set, opens the password activity with type 1.
            activity.startActivity<SettingOrForgetPasswordActivity>("KEY_SETTING_OR_FORGET_PASSWORD_TYPE" to 1)
        }
    }
}
