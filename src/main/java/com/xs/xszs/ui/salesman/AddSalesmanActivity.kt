/*
 * Screen that adds a salesman from a phone number, verification code and name. Each edit is copied
 * into SalesmanViewModel, and checkBtn is called so that btnEnabled decides whether the next
 * button is active. The get-code button sends a code only when the phone passes checkPhoneV2, and
 * countDown updates the button's label and state. Submitting copies all three fields again, then
 * calls addSalesMan, whose callback returns RESULT_OK and closes the screen.
 */
package com.xs.xszs.ui.salesman

import android.app.Activity
import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.EditFormatUtil
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.util.checkPhoneV2
import kotlinx.android.synthetic.main.activity_add_salesman.*

/**
 * 新增业务员页面
 */
class AddSalesmanActivity : UenLoadingActivity() {

    private lateinit var viewModel: SalesmanViewModel

    override fun initView() {
        setTitleText("新增业务员")
        // The factory's create builds a new instance directly rather than going through the
        // activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(SalesmanViewModel::class.java)
        EditFormatUtil.phoneNumAddSpace(etPhone)
        etPhone.addTextChangedListener(customTextWatcher)
        etScanCode.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.code.value = s.toString()
                viewModel.checkBtn()
            }
        })
        etName.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.name.value = s.toString()
                viewModel.checkBtn()
            }
        })

        tvRecviedCode.click {
            // The phone is re-read on each tap, so a code is sent for the current text, not the
            // last watched value.
            viewModel.phone.value = etPhone.takeTextWithOutSpace()
            if (viewModel.phone.value.checkPhoneV2()) {
                viewModel.sendVerCode()
            }
        }

        // Values 1 to 59 lock the button and show the seconds, for example 45 shows "45 s重新获取". A
        // null value, 0, or 60 and above unlocks it. The red colour returns only if the phone
        // field is not empty.
        viewModel.countDown.observeForever {
            if (it != null && it > 0 && it < 60) {
                tvRecviedCode.isEnabled = false
                tvRecviedCode.text = "$it s重新获取"
                tvRecviedCode.setTextColor(resources.getColor(R.color.cB8B8B8))
            } else {
                tvRecviedCode.isEnabled = true
                tvRecviedCode.text = "获取验证码"
                if (etPhone.takeTextWithOutSpace().isNotEmpty()) {
                    tvRecviedCode.setTextColor(resources.getColor(R.color.cF2564B))
                }
            }
        }

        tv_next.click {
            viewModel.phone.value = etPhone.takeTextWithOutSpace()
            viewModel.code.value = etScanCode.takeTextWithOutSpace()
            viewModel.name.value = etName.takeTextWithOutSpace()
            viewModel.addSalesMan {
                "绑定成功".showToast()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        viewModel.btnEnabled.observe(this) { enable ->
            tv_next.isEnabled = enable
        }
    }

    // While the countdown locks the button, it stays grey. When it is unlocked, it turns red only
    // at exactly 11 characters without spaces, so 10 digits stay grey.
    private val customTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // 第一步让按钮颜色正常
            if (!tvRecviedCode.isEnabled) {
                tvRecviedCode.setTextColor(resources.getColor(R.color.cB8B8B8))
            } else {// =可点击的情况
                if (etPhone.takeTextWithOutSpace().length == 11) {
                    tvRecviedCode.setTextColor(resources.getColor(R.color.cF2564B))
                } else {
                    tvRecviedCode.setTextColor(resources.getColor(R.color.cB8B8B8))
                }
            }
            // 第二步让按钮可用
            viewModel.phone.value = etPhone.takeTextWithOutSpace()
            viewModel.checkBtn()
        }
    }

    // Calls stopSignInCountdown on the view model when the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopSignInCountdown()
    }

    override fun bindLayout(): Int = R.layout.activity_add_salesman
}
