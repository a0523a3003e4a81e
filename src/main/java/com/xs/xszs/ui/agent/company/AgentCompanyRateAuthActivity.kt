/*
 * Shows one shop's cost rates per trade type and lets the user step editable rates up or down,
 * choose an expiry date, toggle activity sign-up and then save or continue. initView reads the
 * intent extras, creates the view model and sets up the header and click handlers for the chosen
 * "from" variant. initData loads the rate info and, in its callback, sets the rights flags, fills
 * the adapter and decides which controls show. initData uses the view model created in initView,
 * so initView must run first. Each row's text and plus/minus handlers write back into its
 * RateInfoBean, which the view model later submits.
 */
package com.xs.xszs.ui.agent.company

import android.graphics.Typeface
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.template.ext.click
import com.xs.template.ext.clickNoDelay
import com.xs.template.ext.drawable
import com.xs.template.ext.hide
import com.xs.template.ext.isBlank
import com.xs.template.ext.setDrawableTop
import com.xs.template.ext.show
import com.xs.template.ext.showToast
import com.xs.template.ext.takeColor
import com.xs.template.utils.DateUtils
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.bean.RateInfoBean
import com.xs.xszs.ui.agent.CommitStatusActivity
import com.xs.xszs.webview.WfmWebviewActivity
import kotlinx.android.synthetic.main.activity_agent_company_rate.*
import org.jetbrains.anko.internals.AnkoInternals

class AgentCompanyRateAuthActivity : UenLoadingActivity() {

    /**
     * Set from the "shopId" extra in initView; empty when the extra is absent.
     */
    lateinit var shopId: String

    private lateinit var shopName: String

    /**
     * True only when the loaded rateRights equals "1". It stays false until the load callback
     * runs, so rows bound before then are read-only.
     */
    private var rateRights: Boolean = false

    /**
     * Raw value from the loaded info; together with rateRightsStr it decides what the main button
     * does.
     */
    private var activityRights: String? = null

    private var rateRightsStr: String? = null

    lateinit var viewModel: AgentRateViewModel

    /**
     * The row binder reads the activity's rateRights flag, so rows must be bound again after that
     * flag changes for the new editability to show.
     */
    private val adapter = object : BaseAdapter<RateInfoBean>() {
        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: RateInfoBean) {
            val ll_minus = holder.getView<View>(R.id.ll_minus_item_rate)
            val rl_plus = holder.getView<View>(R.id.rl_plus_item_rate)
            val et_name = holder.getView<EditText>(R.id.et_name_item_rate)
            val tv_name = holder.getView<TextView>(R.id.tv_name_item_rate)
            (et_name?.getTag(R.id.et_name_item_rate) as? TextWatcher)?.let { et_name?.removeTextChangedListener(it) }
            // The text is set before the new watcher is added, so filling the field does not
            // trigger it.
            et_name?.setText(t.costRate)
            val watcher = AgentCompanyRateCostRateWatcher(t, this@AgentCompanyRateAuthActivity)
            et_name?.addTextChangedListener(
                watcher
            )
            // Kept in the view's tag so the next bind of this view can find and remove it.
            et_name?.setTag(R.id.et_name_item_rate, watcher)
            ll_minus?.clickNoDelay(
                AgentCompanyRateMinusClick(this@AgentCompanyRateAuthActivity, et_name, t)
            )
            rl_plus?.clickNoDelay(
                AgentCompanyRatePlusClick(this@AgentCompanyRateAuthActivity, et_name, t)
            )
            // A row is editable only with rate rights and when its trade name contains neither of
            // the two listed labels. A null name counts as empty.
            if (rateRights && !t.tradeName.orEmpty().contains("新闪大额") && !t.tradeName.orEmpty().contains("新闪小额")
            ) {
                ll_minus?.show()
                rl_plus?.show()
                et_name?.isEnabled = true
                et_name?.setBackgroundColor(takeColor(this@AgentCompanyRateAuthActivity, R.color.cF8F7F7))
            } else {
                ll_minus?.hide()
                rl_plus?.hide()
                et_name?.isEnabled = false
                et_name?.setBackgroundColor(takeColor(this@AgentCompanyRateAuthActivity, R.color.white))
            }
            tv_name?.text = t.tradeName
        }

        override fun getLayoutId(viewType: Int) = R.layout.item_rate_info
    }

    /**
     * Taken from the "from" extra. It picks which step header and button behaviour apply.
     */
    var fromNext: String? = null

    override fun initView() {
        setTitleText("商户费率信息")
        shopId = intent.getStringExtra("shopId").orEmpty()
        shopName = intent.getStringExtra("shopName").orEmpty()
        fromNext = intent?.getStringExtra("from")
        // Calling the factory's create directly builds a fresh instance that is not held in the
        // activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AgentRateViewModel::class.java)
        // Any other value, including null, leaves the layout defaults in place.
        when (fromNext) {
            "company_single", "individual_single", "small_v_single" -> {
                header_agent_rate.hide()
                btn_agent_rate.text = "保存"
            }
            "company_all", "individual_all" -> {
                tv_settlement_account.setDrawableTop(drawable(R.drawable.company_2_bright))
                tv_settlement_account.setTextColor(takeColor(this, R.color.c404040))
                iv_right_2.setImageResource(R.drawable.company_right_bright)
                tv_rate_configuration.setDrawableTop(drawable(R.drawable.company_3_bright))
                tv_rate_configuration.setTextColor(takeColor(this, R.color.c404040))
            }
            "small_v" -> {
                tv_settlement_account.hide()
                ll_right_2.hide()
                tv_rate_configuration.setDrawableTop(drawable(R.drawable.company_3_bright))
                tv_rate_configuration
                    .setTextColor(takeColor(this, R.color.c404040))
            }
        }
        ll_activity_agent_rate.click {
            AnkoInternals.internalStartActivity(
                this,
                WfmWebviewActivity::class.java,
                arrayOf("url" to H5UrlRouter.url(UrlEnum.RATE_DESC))
            )
        }
        ll_sign_up_agent_rate.clickNoDelay {
            // Flips actFlag: "1" becomes "0" and anything else becomes "1". If no info is loaded
            // yet, nothing changes and the icon shows unchecked.
            viewModel.rateInfos.value?.let {
                it.actFlag = if (viewModel.rateInfos.value?.actFlag == "1") {
                    "0"
                } else {
                    "1"
                }
            }
            iv_check_agent_rate.setBackgroundResource(
                if (viewModel.rateInfos.value?.actFlag == "1") {
                    R.drawable.ic_checked
                } else {
                    R.drawable.ic_uncheck
                }
            )
            // Re-evaluates whether the button may be enabled after the flag changes.
            viewModel.btnCheck()
        }
        rl_time_agent_rate.click {
            val agentRateTime = findViewById<TextView>(R.id.tv_time_agent_rate)
            pickDateDialog(agentRateTime, "选择日期")
            if (agentRateTime.text.isBlank()) {
                agentRateTime.typeface = Typeface.DEFAULT
                agentRateTime.invalidate()
            } else {
                agentRateTime.typeface = Typeface.DEFAULT_BOLD
                agentRateTime.invalidate()
            }
        }
        btn_agent_rate.click {
            // With neither rate nor activity rights there is nothing to submit, so it goes
            // straight to the status screen. A "from" value outside these three cases sends an
            // empty title and status.
            if (rateRightsStr == "0" && activityRights == "0") {
                var status = ""
                var title = ""
                when (fromNext) {
                    "company_all" -> {
                        status = "1"
                        title = "商户信息"
                    }
                    "individual_all" -> {
                        status = "3"
                        title = "商户信息"
                    }
                    "small_v" -> {
                        status = "0"
                        title = "小微商户开通"
                    }
                }
                AnkoInternals.internalStartActivity(
                    this,
                    CommitStatusActivity::class.java,
                    arrayOf(
                        "title" to title,
                        "status" to status,
                        "shopId" to shopId
                    )
                )
                finish()
            } else {
                // Otherwise the current model, with edited rates, flag and expiry date, is
                // submitted. The result is handled by the callback object.
                viewModel.updateRetRateInfo(AgentCompanyRateUpdateSuccess(this))
            }
        }
        viewModel.enable.observe(this) {
            btn_agent_rate.isEnabled = it
        }
        rv_rate.layoutManager = LinearLayoutManager(this)
        rv_rate.adapter = adapter
    }

    override fun initData() {
        super.initData()
        tv_shop_name_agent_rate.text = shopName
        // Everything below runs only after the rate info has loaded.
        viewModel.getRateInfo(shopId) {
            // Stamps the shop id onto the loaded model, presumably so a later submit can carry it.
            viewModel.rateInfos.value?.shopId = shopId
            rateRights = viewModel.rateInfos.value?.rateRights == "1"
            rateRightsStr = viewModel.rateInfos.value?.rateRights
            activityRights = viewModel.rateInfos.value?.activityRights
            val actFlag = viewModel.rateInfos.value?.actFlag
            // When the shop is already signed up, a label replaces the checkbox. Otherwise actFlag
            // is preset to "1", so sign-up starts selected.
            if (rateRights) {
                if (actFlag == "1") {
                    tv_activity_agent_rate.text = "已报名"
                    iv_check_agent_rate.hide()
                } else {
                    viewModel.rateInfos.value?.actFlag = "1"
                }
                btn_agent_rate.show()
                viewModel.btnCheck()
                tv_time_agent_rate.typeface = Typeface.DEFAULT
                tv_time_agent_rate.invalidate()
                // A blank expiry date keeps the layout's placeholder text.
                if (!viewModel.rateInfos.value?.expiryDate.isBlank()) {
                    tv_time_agent_rate.text = viewModel.rateInfos.value?.expiryDate
                }
            } else {
                rl_activity_agent_rate.hide()
                btn_agent_rate.hide()
                tv_time_start_desc_agent_rate.hide()
                tv_time_start_agent_rate.show()
                tv_time_start_agent_rate.text = viewModel.rateInfos.value?.createDate
                if (viewModel.rateInfos.value?.expiryDate.isBlank()) {
                    viewModel.rateInfos.value?.expiryDate = "长期"
                }
                tv_time_agent_rate.text = viewModel.rateInfos.value?.expiryDate
                iv_time_agent_rate.hide()
                this.rl_time_agent_rate.click(AgentCompanyRateExpiryDateEmptyClick)
                if (actFlag == "1") {
                    tv_shop_activity_agent_rate.show()
                }
            }
            // This runs after the rights block on purpose. "0" overrides any actFlag preset above,
            // and other values force the sign-up row visible and checked.
            if (activityRights == "0") {
                viewModel.rateInfos.value?.actFlag = "0"
                rl_activity_agent_rate.hide()
            } else {
                rl_activity_agent_rate.show()
                btn_agent_rate.show()
                iv_check_agent_rate.setBackgroundResource(R.drawable.ic_checked)
            }
            // Set only after rateRights is final, so every row binds with the right editability.
            adapter.setData(viewModel.rateInfos.value?.list)
            viewModel.btnCheck()
            // These variants always show the button, even if an earlier branch hid it. "small_v"
            // also enables it regardless of what btnCheck decided.
            when (fromNext) {
                "company_all", "individual_all" -> {
                    btn_agent_rate.show()
                }
                "small_v" -> {
                    btn_agent_rate.show()
                    btn_agent_rate.isEnabled = true
                }
            }
        }
    }

    var pvCustomTime: TimePickerView? = null

    /**
     * Parses the trimmed field text and moves it one hundredth up or down. The result is rounded
     * to two decimals and stored both in the bean and back in the field. For example, "0.38" with
     * add gives Math.round(39.0) = 39, then 0.39, then "0.39". Non-numeric text only shows a
     * toast. No range check is applied here.
     */
    internal fun controlEt(et: EditText?, add: Boolean, source: RateInfoBean) {
        val rateStr = et?.text?.trim()
        val rate = rateStr?.toString()?.toDoubleOrNull()
        if (rate == null) {
            showToast("无效参数")
            return
        }
        source.costRate = completeZero(Math.round((if (add) rate + 0.01 else rate - 0.01) * 100) / 100.0)
        // Setting the text also fires the row's watcher with the new value.
        et?.setText(source.costRate)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_agent_company_rate
    }

    /**
     * The picker shows year, month and day only, as the type flags and text offsets below set up.
     * Dots in the formatted date become dashes for display. The model stores the same date with
     * the dashes removed, and the button state is then rechecked.
     */
    private fun pickDateDialog(tv: TextView, title: String) {
        pvCustomTime = TimePickerBuilder(this) { date, _ ->
            tv.text = DateUtils.date2String(date, DateUtils.YMD_FORMAT_2).replace(".", "-")
            viewModel.rateInfos.value?.expiryDate = tv.text.toString().replace("-", "")
            viewModel.btnCheck()
        }
        .setLayoutRes(R.layout.pickerview_custom_time) { v ->
            v.findViewById<TextView>(R.id.tv_title).text = title
            v.findViewById<TextView>(R.id.tv_bill_cancel).click(AgentCompanyRateDatePickerCancelClick(this))
            v.findViewById<TextView>(R.id.tv_bill_confirm).click(AgentCompanyRateDatePickerConfirmClick(this))
        }
        .setType(booleanArrayOf(true, true, true, false, false, false))
        .setTextXOffset(0, 0, 0, 40, 0, -40)
        .setTextColorOut(takeColor(this, R.color.c999999))
        .setTextColorCenter(takeColor(this, R.color.c404040))
        .isAlphaGradient(true)
        .build()
        // A new picker is built on every call, and the field keeps only the latest one.
        pvCustomTime?.show()
    }

    /**
     * Pads or truncates the decimal string to exactly two places. For example, 0.5 becomes "0.50",
     * 1.0 becomes "1.00" and 0.125 becomes "0.12" by cutting, not rounding. The last branch covers
     * strings with no dot.
     */
    private fun completeZero(result: Double) = with(result.toString()) {
        if (contains(".")) {
            if (length - indexOf(".") > 2) {
                substring(0, indexOf(".") + 3)
            } else if (length - indexOf(".") == 2) {
                "${this}0"
            } else {
                "${this}00"
            }
        } else {
            "$this.00"
        }
    }
}
