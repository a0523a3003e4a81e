/*
 * Activity for the business certification screen, which sets its title and layout; initView builds
 * a BusinessAuthViewModel through the AndroidViewModelFactory tied to the application.
 */
package com.xs.xszs.ui.auth

import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.xszs.base.UenLoadingActivity

class BusinessAuthShowActivity: UenLoadingActivity(){
    private lateinit var viewModel: BusinessAuthViewModel
    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            BusinessAuthViewModel::class.java)
        setTitleText("企业认证")
    }

    override fun bindLayout(): Int {
        return R.layout.activity_business_auth_show
    }

}
