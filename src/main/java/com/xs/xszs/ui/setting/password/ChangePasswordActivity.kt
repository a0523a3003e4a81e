/*
 * Changes the login password. Three text watchers enable the confirm button once every field has
 * text. The click checks the new password locally, then sends the old password, the new password
 * and the saved phone number through ForgetPasswordModel.
 */
package com.xs.xszs.ui.setting.password

import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.talnevel.utilslib.tools.URegexUtils
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.SpHelper
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.ui.login.forget.ForgetPasswordModel
import kotlinx.android.synthetic.main.activity_change_password.*

/**
 * 修改登录密码：原密码 + 新密码两次
 */
class ChangePasswordActivity : UenLoadingActivity() {
    private lateinit var viewModel: ForgetPasswordModel

    override fun bindLayout(): Int {
        return R.layout.activity_change_password
    }

    override fun initView() {
        setTitleText(getString(R.string.setting_change_login_pwd))
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(ForgetPasswordModel::class.java)

        etOldPassword.addTextChangedListener(customTextWatcher)
        etNewPassword.addTextChangedListener(customTextWatcher)
        etNewPasswordTwo.addTextChangedListener(customTextWatcher)

        tv_sure.click {
            // Both new entries are trimmed before they are compared, so leading or trailing spaces
            // do not cause a mismatch.
            val pwd = etNewPassword.text.trim().toString()
            if (pwd != etNewPasswordTwo.text.trim().toString()) {
                showToast("密码不一致", CustomToast.INFO)
                return@click
            }
            // 8-20位，字母数字和符号3种组合
            if (!URegexUtils.isMatch(
                    "^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+\$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){8,20}$",
                    pwd
                )
            ) {
                // Reached when the regex fails. The regex allows 8 to 20 characters of any kind
                // but rejects text made only of digits, only of letters or only of other symbols,
                // so "abcd1234" passes and "12345678" does not.
                showToast("密码8-20位，字母数字和符号3种组合", CustomToast.INFO)
                return@click
            }
            // The model fields are filled before updatePasswordByUserName, which takes only
            // callbacks. The user name comes from the SpHelper key "user_phone" and defaults to
            // empty.
            viewModel.oldPassword.value = etOldPassword.text.trim().toString()
            viewModel.password.value = pwd
            viewModel.userName.value = SpHelper.getString("user_phone", "")
            // On success the screen closes; the failure callback does nothing here.
            viewModel.updatePasswordByUserName({
                showToast("修改成功", CustomToast.SUCCESS)
                finish()
            }, {})
        }
    }

    private val customTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            tv_sure.isEnabled = etOldPassword.takeTextWithOutSpace().isNotEmpty()
                    && etNewPassword.takeTextWithOutSpace().isNotEmpty()
                    && etNewPasswordTwo.takeTextWithOutSpace().isNotEmpty()
        }
    }
}
