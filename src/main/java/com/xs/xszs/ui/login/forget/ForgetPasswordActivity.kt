/*
 * Runs the first step of a password reset. The user enters a phone number and a verification code.
 * The view model sends the code, then checks it, and on success this screen opens
 * ForgetPasswordV2Activity with both values and closes itself. Two text watchers keep the next
 * button and the code button's colour in step with the input. The view model's countdown value
 * locks and relabels the code button while it runs.
 */
package com.xs.xszs.ui.login.forget

import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.EditFormatUtil
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.util.checkPhoneV2
import kotlinx.android.synthetic.main.activity_forget_password.*
import org.jetbrains.anko.startActivity

class ForgetPasswordActivity : UenLoadingActivity() {

    private lateinit var viewModel: ForgetPasswordModel
    override fun bindLayout(): Int {
        return R.layout.activity_forget_password
    }

    private val customTextWatcher: CommonTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Next is enabled only when both fields hold text once spaces are removed. The other
            // watcher repeats this rule, so an edit in either field recomputes it.
            tv_next.isEnabled =
                etPhone.takeTextWithOutSpace().isNotEmpty() &&
                        etScanCode.takeTextWithOutSpace().isNotEmpty()
            // While the button is disabled, which happens during a countdown, it stays grey
            // whatever the phone length is.
            if(!tvRecviedCode.isEnabled){
                tvRecviedCode.setTextColor(resources.getColor(R.color.cB8B8B8))
            }else{
                // Highlight the code button only for a complete 11-digit phone number
                if(etPhone.takeTextWithOutSpace().length == 11){
                    tvRecviedCode.setTextColor(resources.getColor(R.color.cF2564B))
                }else{
                    tvRecviedCode.setTextColor(resources.getColor(R.color.cB8B8B8))
                }
            }
        }
    }
    private val customPasswordTextWatcher: CommonTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            tv_next.isEnabled =
                etPhone.takeTextWithOutSpace().isNotEmpty() &&
                        etScanCode.takeTextWithOutSpace().isNotEmpty()
        }
    }


    override fun initView() {
        setTitleText("忘记密码")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(ForgetPasswordModel::class.java)

        EditFormatUtil.phoneNumAddSpace(etPhone)
        etPhone.addTextChangedListener(customTextWatcher)
        etScanCode.addTextChangedListener(customPasswordTextWatcher)

        tvRecviedCode.click {
            with(viewModel) {
                phone.value = etPhone.takeTextWithOutSpace()
                // A code is requested only when checkPhoneV2 accepts the number. Both callbacks
                // are empty, so this screen reacts only through the countdown.
                if (phone.value.checkPhoneV2()) {
                    sendVerCodeWithType({}, {}, "100011")
                }
            }
        }

        // Each new countdown value is passed to onCountDownChanged.
        viewModel.countDown.observeForever {
            onCountDownChanged(it)
        }

        tv_next.click {
            viewModel.phone.value = etPhone.takeTextWithOutSpace()
            viewModel.code.value = etScanCode.takeTextWithOutSpace()
            // The view model checks the stored phone and code, and only its success callback moves
            // on to the next screen.
            viewModel.checkVerifyCode(
                {
                    startActivity<ForgetPasswordV2Activity>(
                        "code" to etScanCode.text.trim().toString(),
                        "phone" to etPhone.takeTextWithOutSpace()
                    )
                    finish()
                },{}
            )
        }
    }
    private fun onCountDownChanged(integer: Int?) {
        // Values from 1 to 59 lock the button. For example, 42 shows "42 s重新获取" in grey. Null, 0
        // and values of 60 or more unlock it.
        if (integer != null && integer > 0 && integer < 60) {
            tvRecviedCode.isEnabled = false
            tvRecviedCode.text = "$integer s重新获取"
            tvRecviedCode.setTextColor(resources.getColor(R.color.cB8B8B8))
        } else {
            tvRecviedCode.isEnabled = true
            tvRecviedCode.text = "获取验证码"
            // With an empty phone field the colour is left as it was.
            if(etPhone.takeTextWithOutSpace().isNotEmpty()){
                tvRecviedCode.setTextColor(resources.getColor(R.color.cF2564B))
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model's countdown is stopped when the screen is destroyed.
        viewModel.stopSignInCountdown()
    }
}
