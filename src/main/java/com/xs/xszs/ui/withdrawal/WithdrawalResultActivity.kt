/*
 * Result screen shown after a successful withdrawal request, titled 提现, with one complete button.
 */
package com.xs.xszs.ui.withdrawal

import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.base.UenLoadingActivity

import android.widget.Button

/**
 * [提现] - 结果
 */
class WithdrawalResultActivity : UenLoadingActivity() {

    override fun bindLayout(): Int = R.layout.activity_withdrawal_result

    override fun initView() {
        setTitleText("提现")
        // The complete button only finishes this activity.
        findViewById<Button>(R.id.btn_complete).click { finish() }
    }
}
