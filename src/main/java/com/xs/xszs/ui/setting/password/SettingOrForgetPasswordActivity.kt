/*
 * Runs the withdrawal password flow in two steps on one screen. First, an SMS code (any type
 * except 3) or the old password (type 3) is checked through SettingOrForgetPasswordModel. Then the
 * same button takes the new password twice and submits it. The verified flag switches both the
 * click handler and the text watcher to the second step, and the model's countDown drives the
 * label of the code button.
 */
package com.xs.xszs.ui.setting.password

import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.CommonTextWatcher
import kotlinx.android.synthetic.main.activity_setting_or_forget_password.*

/**
 * 提现密码：1 设置 / 2 找回（短信验证码）/ 3 修改（原密码），第二步输入两次 6 位数字密码
 */
class SettingOrForgetPasswordActivity : UenLoadingActivity() {
    private lateinit var viewModel: SettingOrForgetPasswordModel

    /** 第一步已通过 */
    private var verified = false

    override fun bindLayout(): Int {
        return R.layout.activity_setting_or_forget_password
    }

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(SettingOrForgetPasswordModel::class.java)
        // A missing extra falls back to type 1. The type is also stored in the model, where the
        // text watcher reads it.
        val type = intent.getIntExtra(KEY_SETTING_OR_FORGET_PASSWORD_TYPE, 1)
        viewModel.pwdType.value = type
        viewModel.userName.value = viewModel.phone.value
        setTitleText(
            when (type) {
                2 -> getString(R.string.setting_forget_money_pwd)
                3 -> getString(R.string.setting_change_money_pwd)
                else -> getString(R.string.setting_set_money_pwd)
            }
        )
        tvPhone.text = viewModel.phone.value
        linPassword.hide()
        // Only one first-step input stays visible: type 3 shows the old password field, and every
        // other type shows the code row.
        if (type == 3) linCode.hide() else etOldPassword.hide()

        etScanCode.addTextChangedListener(customTextWatcher)
        etOldPassword.addTextChangedListener(customTextWatcher)
        etNewPassword.addTextChangedListener(customTextWatcher)
        etNewPasswordTwo.addTextChangedListener(customTextWatcher)

        tvRecviedCode.click {
            // Type 2 requests a code of the forget-password kind; any other type requests the
            // setting kind.
            viewModel.sendVerCodeWithType({}, {},
                if (type == 2) XsConstant.VerCodeType.AGENT_FORGET_WITHDRAW_PWD else XsConstant.VerCodeType.AGENT_SETTING_WITHDRAW_PWD)
        }
        viewModel.countDown.observe(this) { onCountDownChanged(it) }

        tv_next.click {
            if (!verified) {
                // Shared success path for both checks. It hides the first-step inputs, shows the
                // password section, and disables the relabelled button until the text watcher sees
                // both new fields filled.
                val next = {
                    verified = true
                    linCode.hide()
                    etOldPassword.hide()
                    linPassword.show()
                    tv_next.text = "确定"
                    tv_next.isEnabled = false
                }
                if (type == 3) {
                    viewModel.oldPassword.value = etOldPassword.takeTextWithOutSpace()
                    viewModel.checkOldPassword(next, {})
                } else {
                    viewModel.code.value = etScanCode.takeTextWithOutSpace()
                    viewModel.checkVerifyCode(next, {})
                }
                // Returning here stops a first-step click from also running the submission below.
                return@click
            }
            viewModel.pwd1.value = etNewPassword.takeTextWithOutSpace()
            viewModel.pwd2.value = etNewPasswordTwo.takeTextWithOutSpace()
            // Only the length is checked here. For example, "12345" is refused, while "123456"
            // goes on to the match check.
            if (viewModel.pwd1.value?.length != 6) {
                showToast("请输入6位数字密码", CustomToast.INFO)
                return@click
            }
            if (viewModel.pwd1.value != viewModel.pwd2.value) {
                showToast("密码不一致", CustomToast.INFO)
                return@click
            }
            val done = {
                showToast("设置成功", CustomToast.SUCCESS)
                finish()
            }
            // Type 3 submits through updateWithPwdByUserName and any other type through
            // retWithDrawPwdByUserName. Failures only reach the empty callback.
            if (type == 3) viewModel.updateWithPwdByUserName(done, {}) else viewModel.retWithDrawPwdByUserName(done, {})
        }
    }

    private val customTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Which fields must be non-empty depends on the step and, during the first step, on
            // the type.
            tv_next.isEnabled = if (verified) {
                etNewPassword.takeTextWithOutSpace().isNotEmpty() && etNewPasswordTwo.takeTextWithOutSpace().isNotEmpty()
            } else if (viewModel.pwdType.value == 3) {
                etOldPassword.takeTextWithOutSpace().isNotEmpty()
            } else {
                etScanCode.takeTextWithOutSpace().isNotEmpty()
            }
        }
    }

    private fun onCountDownChanged(integer: Int?) {
        // Values 1 to 59 disable the button and show the remaining seconds, so 59 gives "59
        // s重新获取". Null, 0, and 60 or more re-enable it with the default label.
        if (integer != null && integer > 0 && integer < 60) {
            tvRecviedCode.isEnabled = false
            tvRecviedCode.text = "$integer s重新获取"
        } else {
            tvRecviedCode.isEnabled = true
            tvRecviedCode.text = "获取验证码"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the model's countdown once the screen is destroyed.
        viewModel.stopSignInCountdown()
    }

    companion object {
        const val KEY_SETTING_OR_FORGET_PASSWORD_TYPE = "KEY_SETTING_OR_FORGET_PASSWORD_TYPE"
    }
}
