/*
 * Shows the result of a corporate-account check and lets the user act on it. initView reads a
 * CheckCorporateCardBean from the intent, copies its status and error into fields, renders them
 * with initDataData, and wires the bottom button. The click handler branches on the same status
 * field: "1" asks AddPubCardViewModel for fresh bank info and re-renders, "2" opens
 * WithdrawalActivity, and "0" or "3" close the screen. status and error are shared by the click
 * handler and the renderer, so they must be updated before initDataData runs.
 */
package com.xs.xszs.ui.merchants

import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.takeColor
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.CheckCorporateCardBean
import com.xs.xszs.ui.card.AddPubCardViewModel
import com.xs.xszs.ui.withdrawal.WithdrawalActivity
import kotlinx.android.synthetic.main.activity_settlement_account_info_result.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class SettlementAccountInfoResultActivity : UenLoadingActivity() {

    companion object {
        const val KEY_DATA = "data"

        const val TAG = "SettlementAccountActivity"
    }

    override fun bindLayout() = R.layout.activity_settlement_account_info_result

    var status: String? = null

    var error: String? = null

    private var data: CheckCorporateCardBean? = null

    private lateinit var cardModel: AddPubCardViewModel

    override fun initView() {
        // If the extra is missing, data is null, so status and error stay null, the title reads
        // "未知状态：null", and the button does nothing.
        data = intent?.getSerializableExtra(KEY_DATA) as CheckCorporateCardBean?

        status = data?.payStatus
        error = data?.payStatusError
        // create() builds a new instance on each call instead of taking one from this activity's
        // ViewModelStore.
        cardModel = ViewModelProvider.AndroidViewModelFactory(application).create(AddPubCardViewModel::class.java)
        initDataData()
        // 提交
        tv_settle.click {
            Log.d("tv_settle", "initView() called")
            // There is no else branch, so any other status only logs the click.
            when (status) {
                // 待校验
                "0" -> finish()
                // 检验中
                "1" -> {
                    cardModel.getAgentBankInfo {
                        // A null response or null cardCheckStatus sets status to null, and the
                        // next render falls to the unknown-status branch.
                        status = it?.cardCheckStatus
                        error = it?.payStatusError
                        toast("查询状态成功")
                        initDataData()
                    }
                }
                // 校验成功
                "2" -> {
                    startActivity<WithdrawalActivity>()
                    finish()
                }
                // 校验失败
                "3" -> finish()
            }
        }
    }

    /**
     * Each known branch except "0" sets every view it touches, so repeated calls from the refresh
     * path overwrite earlier state. "0" and else change only the title and leave the views as they
     * were.
     */
    fun initDataData() {
        when (status) {
            "0" -> {
                setTitleText("待校验")
            }
            "1" -> {
                setTitleText("对公账户校验中")
                iv_icon.setImageResource(R.drawable.ic_check_audit)
                tv_check_title.text = "对公账户校验中"
                tv_check_content.show()
                tv_check_content.text = "对公账户代付验证中，等待验证"
                tv_settle.text = "查询状态"
                tv_settle.setBackgroundResource(R.color.cF2564B)
                tv_settle.setTextColor(takeColor(R.color.white))
            }
            "2" -> {
                setTitleText("校验成功")
                iv_icon.setImageResource(R.drawable.ic_check_succeed)
                tv_check_title.text = "校验成功"
                tv_check_content.hide()
                tv_settle.text = "下一步"
                tv_settle.setBackgroundResource(R.color.cF8F7F7)
                tv_settle.setTextColor(takeColor(R.color.c404040))
            }
            "3" -> {
                setTitleText("校验失败")
                iv_icon.setImageResource(R.drawable.ic_check_failure)
                tv_check_title.text = "校验失败"
                tv_check_content.show()
                // A null error leaves the content line empty.
                tv_check_content.text = error
                tv_settle.text = "重新提交"
                tv_settle.setBackgroundResource(R.color.cF2564B)
                tv_settle.setTextColor(takeColor(R.color.white))
            }
            else -> {
                setTitleText("未知状态：${status}")
            }
        }
    }

}
