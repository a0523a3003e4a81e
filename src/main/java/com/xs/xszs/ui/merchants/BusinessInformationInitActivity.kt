/*
 * Shows a not-yet-verified merchant's registration summary and starts the verification flow.
 * initView reads the shop id and type from the intent and creates the view model. It also wires
 * the next button to open AgentSmallAuthActivity, report RESULT_OK and close this screen. initData
 * fills the nickname, phone and registration time from getNoAuthBusinessInfo.
 */
package com.xs.xszs.ui.merchants

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundButton
import com.xs.template.base.UenBaseActivity
import com.xs.template.ext.click
import com.xs.template.utils.KLog
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.ui.agent.small.AgentSmallAuthActivity
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.jetbrains.anko.startActivity

class BusinessInformationInitActivity : UenLoadingActivity() {
    private lateinit var viewModel: BusinessInfoViewModel

    private lateinit var shopId: String

    private lateinit var shopType: String

    companion object {
        const val SHOP_ID = "shop_id"
        const val SHOP_TYPE = "shop_type"
    }

    override fun bindLayout(): Int = R.layout.activity_business_init_information

    override fun initView() {
        hideTitle()
        UltimateBarX.get(this).colorRes(R.color.c484854).applyStatusBar()
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BusinessInfoViewModel::class.java)

        shopId = intent.getStringExtra(SHOP_ID) ?: ""
        shopType = intent.getStringExtra(SHOP_TYPE) ?: ""

        KLog.d(UenBaseActivity.TAG, "shopType  = $shopType")

        findViewById<RoundButton>(R.id.btn_next_agent_info).click {
            // "P" maps to individual_all, "T" to small_v and "E" to company_all; any other type
            // sends a null process_type.
            val processType = when (shopType) {
                "P" -> "individual_all"
                "T" -> "small_v"
                "E" -> "company_all"
                else -> null
            }
            startActivity<AgentSmallAuthActivity>("shopId" to shopId, "shopProperty" to shopType, "process_type" to processType)
            // The result is set before finish so the caller receives RESULT_OK once the auth
            // screen has opened.
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<ImageView>(R.id.iv_back).click { back() }
    }

    override fun initData() {
        super.initData()
        viewModel.getNoAuthBusinessInfo(shopId) {
            // If the result or nickname is null, toString shows the text "null"; the
            // concatenations below behave the same way for null values.
            findViewById<TextView>(R.id.tv_name_agent_info).text = it?.nickName.toString()
            findViewById<TextView>(R.id.tv_phone_agent_info).text = "注册手机号：" + it?.mobile
            findViewById<TextView>(R.id.tv_time_agent_info).text = "注册时间：" + it?.createTimes
        }
    }

}
