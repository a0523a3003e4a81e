/*
 * Shows the signed-in user's profile and routes the user to the detail, exchange-rate and
 * real-name or business verification screens. initView builds the two view models, registers the
 * static row listeners and starts the first fetch. The fetch callback fills the labels, rebinds
 * the verification and copy handlers with the latest user object, and writes several user fields
 * into the shared AppConfig. onResume fetches again, so the values refresh when the user comes
 * back from another screen.
 */
package com.xs.xszs.ui.main.userinfo

import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.isBlank
import com.xs.template.ext.showToast
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.XsConstant.AppConfig
import com.xs.xszs.ui.auth.AuthActivityV2
import com.xs.xszs.ui.auth.BusinessAuthActivityV2
import com.xs.xszs.ui.withdrawal.WithdrawalViewModel
import com.xs.xszs.util.clipBoard
import com.xs.template.ext.hide
import com.xs.xszs.util.isSalesmanRole
import kotlinx.android.synthetic.main.activity_userinfo.*
import org.jetbrains.anko.internals.AnkoInternals

class UserInfoActivity : UenLoadingActivity() {

    private lateinit var viewModel: UserInfoModel

    lateinit var withdrawalModel: WithdrawalViewModel


    override fun bindLayout(): Int {
        return R.layout.activity_userinfo
    }

    override fun initView() {
        // Both models are built directly by the factory rather than taken from a ViewModelStore,
        // so each call to initView creates new instances.
        viewModel = AndroidViewModelFactory(application).create(UserInfoModel::class.java)
        withdrawalModel = AndroidViewModelFactory(application).create(WithdrawalViewModel::class.java)
        setTitleText("个人信息")
        initListener()
        fetchUser()
    }

    private fun initListener() {
        relBusinessContact.click {
            // The three rows open the same activity and differ only in the jumpType extra: 0 for
            // the contact row, 1 for phone, 2 for email.
            AnkoInternals.internalStartActivity(this, UserDetailsActivity::class.java, arrayOf("jumpType" to 0))
        }
        relPhone.click {
            AnkoInternals.internalStartActivity(this, UserDetailsActivity::class.java, arrayOf("jumpType" to 1))
        }
        relEmail.click {
            AnkoInternals.internalStartActivity(this, UserDetailsActivity::class.java, arrayOf("jumpType" to 2))
        }

        if (isSalesmanRole()) {
            // Only the row is hidden; its click listener below is still registered.
            huilvLayout.hide()
        }
        huilvLayout.click {
            AnkoInternals.internalStartActivity(this, MyHuilvActivity::class.java, emptyArray<Pair<String, Any?>>())
        }
    }

    private fun fetchUser() {
        viewModel.fetch({
            tvBusinessContact.text = it?.busContact ?: ""
            tvPhone.text = it?.busPhone ?: ""
            tvEmail.text = it?.email ?: ""
            tvUserPhone.text = it?.userName ?: ""
            // 账户类型为空或为 1 时不显示企业认证
            if (it?.accountType.isBlank() || it?.accountType == "1") {
                // No branch shows these views again, so once hidden they stay hidden on later
                // fetches.
                relEnterpriseCertification.hide()
                v_line.hide()
            }
            // 00 已认证  01 未认证
            if (it?.checkStatus == "00") {
                tvRealNameAuth.text = "已实名"
            } else if (it?.checkStatus == "01") {
                // Any checkStatus other than 00 or 01 leaves the label's previous text unchanged.
                tvRealNameAuth.text = ""
            }
            // 00:已认证;01:未认证;02:审核中;03:认证失败
            when (it?.companyStatus) {
                "00" -> {
                    tvEnterpriseCertification.text = "已认证"
                }
                "01" -> {
                    // Only the hint is set, so it appears only while the label's text is empty.
                    tvEnterpriseCertification.hint = "未认证"
                }
                "02" -> {
                    tvEnterpriseCertification.text = "审核中"
                }
                "03" -> {
                    tvEnterpriseCertification.text = "认证失败"
                }
            }

            // 实名认证
            relRealNameAuth.click { _ ->
                AnkoInternals.internalStartActivity(
                    this,
                    AuthActivityV2::class.java,
                    arrayOf("auth_status" to it?.checkStatus)
                )
            }

            // 企业认证
            relEnterpriseCertification.click { _ ->
                if (it?.checkStatus == "00") { // 已经做了实名认证
                    if (it.companyStatus == "01") { // 未认证
                        // Upgrading from unverified requires a zero balance. For example,
                        // "1,234.50" becomes 1234.5 and shows the toast. A null balance is not
                        // 0.0, so it also shows the toast.
                        withdrawalModel.getOrgAccountBalance(true) { data ->
                            val balance = data?.balance?.replace(",", "")?.toDouble()
                            if (balance == 0.0) { // 余额为0  可以做企业认证
                                AnkoInternals.internalStartActivity(this, BusinessAuthActivityV2::class.java, emptyArray<Pair<String, Any?>>())
                            } else {
                                showToast("余额不为0，暂不支持升级为企业")
                            }
                        }
                    } else { // 其他认证状态  都可以做企业认证
                        // Any company status other than 01, including none at all, opens business
                        // verification without a balance check.
                        AnkoInternals.internalStartActivity(this, BusinessAuthActivityV2::class.java, emptyArray<Pair<String, Any?>>())
                    }
                } else { // 未完成实名认证
                    showToast("未完成实名认证，请先完成实名认证")
                }
            }
            tvInviteCode.text = it?.recommendationCode
            tvCopyCode.click { _ ->
                AppConfig.recommendationCode?.let { code ->
                    clipBoard(code)
                    showToast("已复制")
                }
            }

            // These fields are kept in global config, so other screens see the values from the
            // most recent fetch.
            AppConfig.userName = it?.userName
            AppConfig.orgName = it?.orgName
            AppConfig.orgType = it?.orgType
            AppConfig.checkStatus = it?.checkStatus
            AppConfig.recommendationCode = it?.recommendationCode
        }, {
        })
    }

    override fun onResume() {
        super.onResume()
        // This fetch also reruns after initView, so the profile is reloaded whenever the screen
        // returns to the foreground.
        fetchUser()
    }

}
