package com.xs.xszs.ui.setting.password

import com.xs.template.bean.ErrorMessage

internal class SettingOrForgetPasswordModelUpdateWithPwdByUserNameClosure2(private val onError: (ErrorMessage) -> Unit):(ErrorMessage)->Unit{

    override fun invoke(errorMessage: ErrorMessage) {
        onError(errorMessage)
    }
}
