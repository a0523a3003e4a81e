/*
 * Shows the salesman's personal info. initView creates the view models, sets the title, wires the
 * contact row to open UserDetailsActivity with jumpType 0, and loads the user. fetchUser fills the
 * contact, phone and invite-code views, then copies the user fields into XsConstant.AppConfig. It
 * runs again in every onResume, so the screen refreshes when it returns to the foreground.
 */
package com.xs.xszs.ui.main.userinfo

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.XsConstant
import com.xs.xszs.ui.withdrawal.WithdrawalViewModel
import com.xs.xszs.util.clipBoard
import org.jetbrains.anko.startActivity

/**
 * 业务员个人中心
 */
class SalesmanUserInfoActivity : UenLoadingActivity() {
    private lateinit var viewModel: UserInfoModel
    private lateinit var withdrawalModel: WithdrawalViewModel

    override fun bindLayout(): Int = R.layout.activity_salesman_userinfo

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(UserInfoModel::class.java)
        withdrawalModel = ViewModelProvider.AndroidViewModelFactory(application).create(WithdrawalViewModel::class.java)
        setTitleText("个人信息")
        initListener()
        fetchUser()
    }

    private fun initListener(){
        findViewById<RelativeLayout>(R.id.relBusinessContact).click {
            startActivity<UserDetailsActivity>("jumpType" to 0)
        }
    }

    private fun fetchUser(){
        viewModel.fetch({
            findViewById<TextView>(R.id.tvBusinessContact).text = it?.busContact?:""
            findViewById<TextView>(R.id.tvUserPhone).text = it?.userName?:""
            findViewById<TextView>(R.id.tvInviteCode).text = it?.recommendationCode
            // The copy listener reads the code from AppConfig, not from the bean, so it copies the
            // value stored by the latest fetch. A null code copies nothing and shows no toast. The
            // listener is replaced on each fetch.
            findViewById<TextView>(R.id.tvCopyCode).click {
                XsConstant.AppConfig.recommendationCode?.let {
                    clipBoard(
                        it
                    )
                    showToast("已复制")
                }
            }
            // Null fields in the response overwrite previously stored AppConfig values.
            XsConstant.AppConfig.userName = it?.userName
            XsConstant.AppConfig.orgName = it?.orgName
            XsConstant.AppConfig.orgType = it?.orgType
            XsConstant.AppConfig.checkStatus = it?.checkStatus
            XsConstant.AppConfig.recommendationCode = it?.recommendationCode
        }, {})
    }

    override fun onResume() {
        super.onResume()
        fetchUser()
    }
}
