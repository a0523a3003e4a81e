/*
 * Login screen that collects a phone number and verification code, stores them in a
 * LoginViewModel, and hands the code request and the login itself to that view model. initView
 * creates the view model before anything reads it, then fills the fields from its phone and code
 * values and wires the clicks and observers. The countdown value drives the get-code button's text
 * and enabled state, and onDestroy asks the view model to stop the countdown.
 */
package com.xs.xszs.ui.login

import android.text.Editable
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.hideKeyboard
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.EditFormatUtil
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.ui.login.forget.ForgetPasswordActivity
import com.xs.xszs.util.checkPhoneV2
import com.xs.xszs.webview.WfmWebviewActivity
import kotlinx.android.synthetic.main.layout_login.*
import org.jetbrains.anko.startActivity

class LoginActivity : UenLoadingActivity() {

    private lateinit var viewModel: LoginViewModel

    override fun bindLayout(): Int = R.layout.layout_login

    override fun initView() {
        hideTitle()
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
                .create(LoginViewModel::class.java)
        EditFormatUtil.phoneNumAddSpace(et_phone_login)
        // One watcher serves both fields, so the login button's state is recomputed whenever
        // either field changes.
        et_phone_login.addTextChangedListener(customTextWatcher)
        et_code_login.addTextChangedListener(customTextWatcher)
        // The watchers are attached before the saved values are written, so restoring the text
        // also sets the login button's initial state.
        et_phone_login.setText(viewModel.phone.value)
        et_code_login.setText(viewModel.code.value)
        viewModel.isSelectedUserInfo.observe(this){
            onSelectedChanged(it)
        }
        tv_userInfo_to_1.click {
            startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(UrlEnum.USER_AGREEMENT),
                "show_title_bar" to true,
                "SHOW_TITLE_CONTENT" to "用户协议"
            )
        }
        tv_userInfo_to_2.click {
            startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(UrlEnum.PRIVACY_POLICY),
                "show_title_bar" to true,
                "SHOW_TITLE_CONTENT" to "隐私政策"
            )
        }
        tvForgetPassword.click {
            startActivity<ForgetPasswordActivity>()
        }
        ll_user_info.click {
            // A null selection counts as unselected, so the first tap sets it to true.
            viewModel.isSelectedUserInfo.value = viewModel.isSelectedUserInfo.value != true
        }
        viewModel.countDown.observeForever { countdown ->
            onCountDownChanged(countdown)
        }
        tv_get_code.click {
            viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
            // The code is requested only after the space-stripped number passes checkPhoneV2;
            // otherwise the click does nothing.
            if (!viewModel.phone.value.checkPhoneV2()) return@click
            viewModel.sendVerCodeWithType({}, {}, "100006")
        }
        tv_login.click {
            viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
            viewModel.code.value = et_code_login.text.trim().toString()
            if (!viewModel.phone.value.checkPhoneV2()) return@click
            // Only an explicit false blocks login; a selection that was never set lets the login
            // go ahead.
            if (viewModel.isSelectedUserInfo.value == false) {
                showToast("请先阅读并同意《用户协议》和《隐私政策》", CustomToast.INFO)
                return@click
            }
            hideKeyboard(tv_login)
            viewModel.login(this)
        }
    }

    private fun onSelectedChanged(it: Boolean?) {
        if (it == true) {
            ivSelect.setImageResource(R.drawable.icon_login_selected)
        } else {
            ivSelect.setImageResource(R.drawable.icon_login_selected_no)
        }
    }

    private fun onCountDownChanged(countDown: Int?) {
        // Only values from 1 to 59 lock the button, so 45 shows "45 s" while 0, 60 or null
        // re-enable it.
        if (countDown != null && countDown > 0 && countDown < 60) {
            tv_get_code.isEnabled = false
            tv_get_code.text = "$countDown s"
        } else {
            tv_get_code.isEnabled = true
            tv_get_code.text = "获取验证码"
        }
    }

    // Login button is enabled only when both phone and code are filled in
    private val customTextWatcher: CommonTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Spaces are stripped before the emptiness check, so a field holding only spaces still
            // keeps login disabled.
            tv_login.isEnabled = et_phone_login.takeTextWithOutSpace().isNotEmpty()
                    && et_code_login.takeTextWithOutSpace().isNotEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is stopped here so it does not keep running after the screen is gone.
        viewModel.stopSignInCountdown()
    }

}
