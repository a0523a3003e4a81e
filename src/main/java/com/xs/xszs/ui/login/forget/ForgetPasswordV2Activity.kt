/*
 * Lets a user set a new password after verification: the phone and code arrive as intent extras
 * and are stored in the view model. A shared text watcher enables the confirm button only while
 * both password fields are non-empty. A click checks that the two entries match, then checks the
 * complexity pattern, and only then asks the view model to reset the password. The success
 * callback hides the form and shows a panel whose button closes the screen.
 */
package com.xs.xszs.ui.login.forget

import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.talnevel.utilslib.tools.URegexUtils
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.CommonTextWatcher
import kotlinx.android.synthetic.main.activity_forget_passwordv2.*

class ForgetPasswordV2Activity : UenLoadingActivity() {
    private lateinit var viewModel: ForgetPasswordModel

    companion object {
        /**
         * Intent extra keys that callers must use when starting this screen; a missing extra reads
         * back as null.
         */
        const val JUMP_PHONE = "phone"
        const val JUMP_CODE = "code"
    }


    override fun initView() {
        setTitleText("忘记密码")
        tv_sure.text = "确定"

        // Calling create on the factory directly builds a new view model on every initView instead
        // of fetching one from a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(ForgetPasswordModel::class.java)
        viewModel.code.value = intent.getStringExtra(JUMP_CODE)
        viewModel.phone.value = intent.getStringExtra(JUMP_PHONE)

        // Attaching the same watcher to both fields means an edit to either one re-checks both.
        etNewPassword.addTextChangedListener(customTextWatcher)
        etNewPasswordTwo.addTextChangedListener(customTextWatcher)

        tv_sure.click {
            // Both values are trimmed before comparison, so "abc123!x" and " abc123!x " count as
            // equal.
            viewModel.pwd1.value = etNewPassword.text.trim().toString()
            viewModel.pwd2.value = etNewPasswordTwo.text.trim().toString()
            if (viewModel.pwd1.value != viewModel.pwd2.value) {
                showToast("密码不一致", CustomToast.INFO)
                return@click
            }
            // 8-20 characters, not made of digits, letters or symbols alone
            if (!URegexUtils.isMatch(
                    "^(?![0-9]+\$)(?![a-zA-Z]+\$)(?!([^(0-9a-zA-Z)]|[\\(\\)])+\$)([^(0-9a-zA-Z)]|[\\(\\)]|[a-zA-Z]|[0-9]){8,20}$",
                    viewModel.pwd1.value
                )
            ) {
                showToast("密码8-20位，字母数字和符号3种组合", CustomToast.INFO)
                return@click
            }
            // The first lambda runs on success and swaps the visible views; the second is the
            // failure callback and does nothing here.
            viewModel.retPasswordByUserName({
                linPassword.hide()
                tv_sure.hide()
                linSuccess.show()
            },{})
        }
        tvSuccess.click {
            finish()
        }
    }

    private val customTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Because property initializers run during construction, this watcher already exists
            // when initView attaches it.
            tv_sure.isEnabled = (etNewPassword.takeTextWithOutSpace().isNotEmpty()
                    && etNewPasswordTwo.takeTextWithOutSpace().isNotEmpty())
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_forget_passwordv2
    }
}
