/*
 * Read-only screen for verified identity details: initView creates an AuthViewModel and sets the
 * title. Once fetch calls back, it fills both card images, the real name and the certificate
 * number.
 */
package com.xs.xszs.ui.auth

import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.showImage
import com.xs.xszs.base.UenLoadingActivity
import kotlinx.android.synthetic.main.activity_auth_show.*

class AuthShowActivity:UenLoadingActivity() {
    private lateinit var viewModel: AuthViewModel
    override fun bindLayout(): Int {
        return R.layout.activity_auth_show
    }

    override fun initView() {
        // The factory builds the model directly rather than going through a ViewModelStore, so
        // each initView call gets a new instance.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AuthViewModel::class.java)
        setTitleText("实名认证")
        viewModel.fetch {
            iv_front.showImage(viewModel.frontPath.value)
            iv_back.showImage(viewModel.backPath.value)
            tv_auth_name.text = viewModel.userRealName.value
            tv_auth_id.text = viewModel.cerNo.value
        }
    }
}
