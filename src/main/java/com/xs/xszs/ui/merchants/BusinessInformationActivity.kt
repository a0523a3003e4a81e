/*
 * Shows a merchant's business information and links to the screens for basic info, rate rules,
 * settlement account and terminals. initView reads the shop id and type from the intent, makes the
 * bars transparent, and asks the view model for verify details. That callback stores the
 * settlement account type and shows or hides the terminal entry. initData then fetches business
 * info to fill the header views. The shop name it stores is passed on by the rate-rule entry.
 * Because viewModel and shopId are lateinit, initView must run before initData.
 */
package com.xs.xszs.ui.merchants

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundRelativeLayout
import com.kproduce.roundcorners.RoundTextView
import com.xs.template.base.UenBaseActivity
import com.xs.template.ext.isBlank
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.utils.KLog
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.ui.agent.company.AgentCompanyAuthSettlementActivity
import com.xs.xszs.ui.agent.company.AgentCompanyRateAuthActivity
import com.xs.xszs.ui.agent.verify.ChangeVerifyInfoActivity
import com.xs.xszs.ui.terminal.TerminalManagementActivity
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import com.zackratos.ultimatebarx.ultimatebarx.addStatusBarTopPadding
import org.jetbrains.anko.startActivity

class BusinessInformationActivity : UenLoadingActivity() {
    private lateinit var viewModel: BusinessInfoViewModel

    /**
     * Taken from the "shop_id" extra, or an empty string when the extra is missing; it is passed
     * to every detail screen.
     */
    private lateinit var shopId: String

    /**
     * Filled only by the initData callback, so a rate-rule tap before that callback runs passes an
     * empty name.
     */
    private var shopName = ""

    /**
     * Stays null until the verify-detail callback sets it, and also stays null if that callback
     * receives null; it is forwarded unchanged to the settlement screen.
     */
    private var settleAccountType: String? = null

    private lateinit var shopType: String

    override fun bindLayout(): Int = R.layout.activity_business_information

    override fun initView() {
        val operator = UltimateBarX.with(this)
            .transparent()
        operator.applyStatusBar()
        operator.applyNavigationBar()
        val ll_biz_bg = findViewById<RelativeLayout>(R.id.ll_biz_bg)
        // The bars are transparent, so this padding keeps the header clear of the status bar.
        ll_biz_bg.addStatusBarTopPadding()
        hideTitle()
        // Calling create on the factory builds a new instance directly, rather than fetching one
        // held by this activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BusinessInfoViewModel::class.java)

        shopId = intent.getStringExtra("shop_id") ?: ""
        shopType = intent.getStringExtra("shop_type") ?: ""
        KLog.d(UenBaseActivity.TAG, "shopType = $shopType")
        shopName = ""
        // Only shop types "P" and "E" get the settlement entry; for example, "T" or a missing
        // extra hides it.
        if (shopType == "P" || shopType == "E") {
            findViewById<RoundRelativeLayout>(R.id.rl_settlement_account_information).show()
        } else {
            findViewById<RoundRelativeLayout>(R.id.rl_settlement_account_information).hide()
        }
        viewModel.queryVerifyDetailInfoV2(shopId, shopType) {
            this.settleAccountType = it?.settleAccountType
            // The terminal entry is shown for apply status "1", "3" or "4"; any other status, or a
            // null result, hides it.
            if (it?.applyStatus == "3" || it?.applyStatus == "1" || it?.applyStatus == "4") {
                findViewById<RoundRelativeLayout>(R.id.rl_terminal_management).show()
            } else {
                findViewById<RoundRelativeLayout>(R.id.rl_terminal_management).hide()
            }
        }
        //基础信息
        findViewById<RoundRelativeLayout>(R.id.rl_merchant_basic_information).click {
            startActivity<ChangeVerifyInfoActivity>(
                "shopId" to shopId,
                "shopProperty" to shopType
            )
        }
        //费率规则
        findViewById<RoundRelativeLayout>(R.id.rl_merchant_rate_information).click {
            // Maps the shop type to the "from" value: "P" gives individual_single, "E" gives
            // company_single, and any other type, including empty, gives small_v_single.
            val processType = when (shopType) {
                "P" -> "individual_single"
                "E" -> "company_single"
                else -> "small_v_single"
            }
            startActivity<com.xs.xszs.ui.agent.company.AgentCompanyRateAuthActivity>("shopId" to shopId, "shopName" to shopName, "from" to processType)
        }
        //结算账户信息
        findViewById<RoundRelativeLayout>(R.id.rl_settlement_account_information).click {
            startActivity<AgentCompanyAuthSettlementActivity>("shopId" to shopId, "settleAccountType" to settleAccountType)
        }
        //终端信息
        findViewById<RoundRelativeLayout>(R.id.rl_terminal_management).click {
            startActivity<TerminalManagementActivity>("shopId" to shopId)
        }
        findViewById<ImageView>(R.id.iv_update_agent_info).click {
        }

        findViewById<ImageView>(R.id.iv_back).click { back() }
    }

    override fun initData() {
        super.initData()
        viewModel.getNoAuthBusinessInfo(shopId) {
            shopName = it?.shopName ?: ""
            findViewById<TextView>(R.id.tv_name_agent_info).text = shopName
            // The type tag is hidden when the scope is blank by the project's isBlank extension;
            // otherwise it shows the scope text.
            if (it?.busLicScope.isBlank()) {
                findViewById<RoundTextView>(R.id.tv_type_agent_info).hide()
            } else {
                findViewById<RoundTextView>(R.id.tv_type_agent_info).text = it?.busLicScope
            }
            findViewById<TextView>(R.id.tv_company_name_agent_info).text = it?.busLicName
            // A null address becomes an empty string so the next check hides the view; nothing
            // here shows it again.
            findViewById<TextView>(R.id.tv_address_agent_info).text = it?.busLicAddress ?: ""
            if (findViewById<TextView>(R.id.tv_address_agent_info).text.isBlank()) {
                findViewById<TextView>(R.id.tv_address_agent_info).hide()
            }
        }
    }

}
