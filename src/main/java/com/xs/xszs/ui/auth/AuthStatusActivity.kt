/*
 * Screen that sets its title and finishes itself when the btn_auth_complete button is clicked.
 */
package com.xs.xszs.ui.auth

import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.base.UenLoadingActivity
import kotlinx.android.synthetic.main.activity_auth_status.*

class AuthStatusActivity : UenLoadingActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_auth_status
    }

    override fun initView() {
        setTitleText("实名认证")
        btn_auth_complete.click {
            finish()
        }
    }
}
