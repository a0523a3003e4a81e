/*
 * Fills in and wires up a prompt dialog shown before a withdrawal. From an account state code, it
 * picks the icon, message and button label. When the button is pressed, it closes the dialog and
 * opens the matching screen from the fragment's activity. The instance acts as a (Dialog, View)
 * function, so the caller passes the dialog and its inflated content view, which must hold
 * iv_close, iv_icon, tv_content and tv_submit.
 */
package com.xs.xszs.ui.main.fragment

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.ui.auth.AuthActivityV2
import com.xs.xszs.ui.merchants.SettlementAccountInfoActivity
import com.xs.xszs.ui.setting.bank.BankCardListActivity
import com.xs.xszs.ui.auth.BusinessAuthActivityV2
import org.jetbrains.anko.startActivity

/**
 * 申请提现
 */
internal class MineFragmentV2CompleteAccountDialogSetup(
    private val state: String,
    private val fragment: MineFragmentV2): (Dialog, View)-> Unit {

    override fun invoke(d: Dialog, v: View) {
        val iv_close = v.findViewById<ImageView>(R.id.iv_close)
        val iv_icon = v.findViewById<ImageView>(R.id.iv_icon)
        val tv_content = v.findViewById<TextView>(R.id.tv_content)
        val tv_submit = v.findViewById<TextView>(R.id.tv_submit)

        iv_close.click { d.dismiss() }

        // States "00" and "01" share one message but lead to different screens below; any other
        // code leaves the layout's own icon and text unchanged.
        when (state) {
            "01", "00" -> {
                iv_icon.setImageResource(R.drawable.ic_complete_info)
                tv_content.text = ("尊敬的用户：您的账户信息未完善，建议先完善信息再申请提现")
                tv_submit.text =("立即完善")
            }
            "03" -> {
                iv_icon.setImageResource(R.drawable.ic_bound_card)
                tv_content.text = ("尊敬的用户：您的账户未绑定结算卡，建议您先绑定结算卡再申请提现")
                tv_submit.text =("立即绑卡")
            }
            "02" -> {
                iv_icon.setImageResource(R.drawable.ic_account_certification)
                tv_content.text = ("尊敬的用户：您的账户未实名认证，建议您先完成实名认证再申请提现")
                tv_submit.text =("立即实名")
            }
        }

        tv_submit.click {
            // Closing first means the dialog goes away whether or not a screen opens; with no
            // attached activity or an unmatched state, the tap only closes it.
            d.dismiss()

            when (state) {
                "00" -> {
                    fragment.activity?.startActivity<SettlementAccountInfoActivity>()
                }
                "01" -> {
                    fragment.activity?.startActivity<BusinessAuthActivityV2>()
                }
                "03" ->{
                    fragment.activity?.startActivity<BankCardListActivity>()
                }
                "02" ->{
                    // checkStatus is read from fragment.data when the button is tapped, and is
                    // passed as null when data is null.
                    fragment.activity?.startActivity<AuthActivityV2>(
                        "auth_status" to fragment.data?.checkStatus
                    )
                }
            }
        }
    }

}
