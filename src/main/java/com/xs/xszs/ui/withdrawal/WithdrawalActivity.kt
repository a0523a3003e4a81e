/*
 * Runs the withdrawal screen, which moves the available balance to the bound bank card. onResume
 * clears the amount, then fills availableBalance, the limits text and cardId from the two view
 * models. The amount watcher enables the button only for a positive amount within the balance once
 * a card is known. The button hands the amount to withdrawalModel's password check.
 * inputPasswordDialog shows the fees held in preBean and submits applyWithdraw once six characters
 * are entered. passwordErrorDialog offers forgot-password and retry actions.
 */
package com.xs.xszs.ui.withdrawal

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider

import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.ext.showToast
import com.xs.template.ext.takeColor
import com.xs.template.utils.AmountUtil
import com.xs.template.utils.LimitDigitsFilter
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.ApplyWithdrawRequest
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.bean.PreWithdrawBean
import com.xs.xszs.ui.setting.bank.BankCardViewModel
import com.xs.xszs.ui.setting.bank.BindBankCardActivity
import com.xs.xszs.webview.WfmWebviewActivity
import com.xs.xszs.widget.CommonDialog
import com.xs.template.ext.hide

import kotlinx.android.synthetic.main.activity_withdrawal.*
import kotlinx.android.synthetic.main.dialog_password_error.view.*
import kotlinx.android.synthetic.main.dialog_withdrawal_password.view.*

import org.jetbrains.anko.startActivity

class WithdrawalActivity : UenLoadingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // 防止截屏和录屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onCreate(savedInstanceState)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_withdrawal
    }

    /**
     * Set only when getBankCardList returns a card. While null, the watcher keeps the withdrawal
     * button disabled.
     */
    var cardId: String? = null

    /**
     * Reset to null on every button press. inputPasswordDialog reads it to fill the fee rows and
     * the request.
     */
    var preBean: PreWithdrawBean? = null
    //可用余额
    private var availableBalance: String? = null
    lateinit var withdrawalModel: WithdrawalViewModel
    private lateinit var cardModel: BankCardViewModel
    override fun initView() {
        setTitleText("提现")
        // Calling the factory's create directly builds a new instance on every call instead of
        // taking one from the activity's ViewModelStore.
        withdrawalModel = ViewModelProvider.AndroidViewModelFactory(application).create(WithdrawalViewModel::class.java)
        cardModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)
        // The models must exist first, because the listeners wired here call the lateinit
        // withdrawalModel and cardModel.
        initLogic()
        initListener()
    }

    @SuppressLint("SetTextI18n")
    private fun initLogic() {
        et_withdrawal_amount.filters =
            arrayOf(LimitDigitsFilter(), InputFilter.LengthFilter(9))
        et_withdrawal_amount.addTextChangedListener(object : CommonTextWatcher {

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrBlank() || availableBalance.isNullOrBlank() || cardId.isNullOrBlank() || s.toString()
                        .startsWith(".") || (s.toString().toDoubleOrNull() ?: 0.0) == 0.0
                ) {
                    tv_withdrawal_balance.text =
                        "可提现金额${AmountUtil.formatAmountWithComma(availableBalance)}元"
                    tv_withdrawal_balance.setTextColor(takeColor(this@WithdrawalActivity, R.color.c999999))
                    btn_withdrawal.isEnabled = false
                } else {
                    if (s.toString().toDouble() > (availableBalance?.toDoubleOrNull() ?: 0.0)) {
                        //超出可提现金额
                        tv_withdrawal_balance.text =
                            "金额超出可提现金额"
                        tv_withdrawal_balance.setTextColor(takeColor(this@WithdrawalActivity, R.color.cFF3546))
                        btn_withdrawal.isEnabled = false
                    } else {
                        tv_withdrawal_balance.text =
                            "可提现金额${AmountUtil.formatAmountWithComma(availableBalance)}元"
                        tv_withdrawal_balance.setTextColor(takeColor(this@WithdrawalActivity, R.color.c999999))
                        btn_withdrawal.isEnabled = true
                    }
                }
            }
        })
    }

    private fun initListener() {
        ll_card.click {
            startActivity<BindBankCardActivity>()
        }

        tv_all_withdrawal.click {
            // The stored balance has its commas stripped, so it fits the numeric field and the
            // watcher can parse it.
            if (!availableBalance.isNullOrBlank()) {
                et_withdrawal_amount.setText(availableBalance)
                // Moves the cursor to the end so further typing appends.
                et_withdrawal_amount.setSelection(et_withdrawal_amount.length())
            }

        }
        btn_withdrawal.click {
            preBean = null
            val st = et_withdrawal_amount.text.toString().trim()
            if (st.isBlank()) {
                showToast("请输入提现金额")
                return@click
            }

            // Passes the activity and the trimmed amount to the check callback.
            withdrawalModel.checkIsWithDrawPwd(WithdrawalPasswordChecked(this, st))
        }


        tv_withdrawal_bill.visibility = if (XsConstant.AppConfig.orgType == "01") View.GONE else View.GONE
        tv_withdrawal_bill.click {
            startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(
                    UrlEnum.INVOICE_DESC
                )
            )
        }

    }

    private var load = true
    override fun onResume() {
        super.onResume()
        // Clearing the field runs the watcher, which disables the button until new data and input
        // arrive.
        et_withdrawal_amount.setText("")
        // load starts true and is cleared by whichever of the two callbacks runs first. Later
        // resumes pass false.
        withdrawalModel.getOrgAccountBalance(load) {
            load = false
            // Commas are removed so the value parses, e.g. "1,234.50" becomes "1234.50". The local
            // below shadows it with the formatted text for display only.
            availableBalance = it?.availableBalance?.replace(",", "")
            val availableBalance = AmountUtil.formatAmountWithComma(availableBalance)
            val pubWithDrawMin = AmountUtil.changeTwoDecimals(it?.pubWithDrawMin)
            val pubWithDrawMax = AmountUtil.changeTwoDecimals(it?.pubWithDrawMax)

            tv_withdrawal_balance.text = "可提现金额${availableBalance}元"
            tv_withdrawal_desc.text = "温馨提示：\n1.提现金额T+1到账；\n2.单次提现最低${pubWithDrawMin}元，最高${pubWithDrawMax}元；"
        }

        cardModel.getBankCardList(load) {
            load = false
            if (it != null) {
                // Once a card is loaded, the row no longer opens BindBankCardActivity and its
                // arrow is hidden.
                ll_card.isEnabled = false
                iv_icon.showImage(it.savePath, R.drawable.bank_card_default_v2)
                iv_icon.show()
                iv_right.hide()
                // Shows the bank name and the last four characters of the card number.
                tv_card_name.text = "${it.bankName}（尾号${it.cardNo?.takeLast(4)}）"
                cardId = it.cardId
            }
        }
    }

    internal fun inputPasswordDialog() {
        // The dialog is stretched to full width on a transparent background so its layout draws
        // its own shape.
        CommonDialog(this, R.style.UenCommonDialog, R.layout.dialog_withdrawal_password).handle { d, v ->
            val window = d.window
            val lp = window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.setBackgroundDrawableResource(R.color.transparent)
            window?.attributes = lp
            //初始化自定义键盘
            v.wfm_safe_keyboard.bindEditText(v.et_pwd)


            if (preBean != null) {
                // The tax row is hidden only when taxFee is exactly the text "0.00". Any other
                // value is shown with a ¥ prefix.
                if (preBean!!.taxFee == "0.00") {
                    v.taxFeeLayout.visibility = View.GONE
                } else {
                    v.tv_taxFee.text = "¥" + preBean!!.taxFee
                }

                v.tv_fee.text = "¥" + preBean!!.singleFee
                v.tv_realWithdrawAmount.text = "¥" + preBean!!.realWithdrawAmount
            }


            v.iv_close.click(WithdrawalPasswordDialogCloseClick(d))
            //设置密码键盘的完成
            v.wfm_safe_keyboard.setOnCompleteListener {
                // The complete key only warns when fewer or more than six characters are entered.
                // Submission happens in the automatic listener below.
                val length = v.et_pwd.text.trim()!!.toString().length
                if (length != 6) {
                    showToast("密码长度不足,请继续输入",CustomToast.INFO)
                }
            }


            val keyBoard = v.wfm_safe_keyboard
            keyBoard.setOnAutomaticListener { passw ->
                if (passw.isNullOrEmpty()) return@setOnAutomaticListener

                // Input shorter than six characters is ignored. At six, the dialog closes before
                // the request is sent, and its result goes to the success and failure callbacks
                // built with this activity.
                if (passw.length == 6) {
                    d.dismiss()
                    withdrawalModel.applyWithdraw(
                        ApplyWithdrawRequest(
                            preBean?.withdrawAmount,
                            preBean?.fee,
                            cardId,
                            passw,
                            preBean?.realWithdrawAmount,
                            preBean?.singleFee,
                            preBean?.taxFee
                        ), WithdrawalApplySuccess(this),
                        WithdrawalApplyFailure(this)
                    )

                }

            }

        }.show()
    }

    /**
     * Each action gets the dialog, so it can dismiss it, and the activity.
     */
    internal fun passwordErrorDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.dialog_password_error).handle { d, v ->
            v.tv_forgot_password.click(WithdrawalForgotPasswordClick(d, this))
            v.tv_retry.click(WithdrawalPasswordRetryClick(d, this))
        }.show()
    }
}
