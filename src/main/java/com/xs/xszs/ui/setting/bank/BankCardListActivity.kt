/*
 * Shows the user's bank card or an empty state with a bind button. The view model is created in
 * initView, and the card is fetched again on every onResume, so returning from
 * BindBankCardActivity refreshes the screen. A non-null result fills in the card view, and a null
 * result shows the empty layout.
 */
package com.xs.xszs.ui.setting.bank

import androidx.lifecycle.ViewModelProvider

import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.xszs.base.UenLoadingActivity

import kotlinx.android.synthetic.main.activity_bank_card_list.*

import org.jetbrains.anko.startActivity

class BankCardListActivity : UenLoadingActivity() {


    private lateinit var viewModel: BankCardViewModel

    override fun initView() {
        setTitleText("银行卡")

        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(
            BankCardViewModel::class.java
        )
    }

    override fun onResume() {
        super.onResume()

        viewModel.getBankCardList(true) {
            if (it != null) {
                fl_bank_card.show()
                ll_empty_bank_list.hide()

                // Only accountType "1" gets a right-title action to replace the card; for other
                // types the right title text is blanked.
                if (it.accountType == "1") {
                    setRightTitleText("更换银行卡")
                    setRightClick {
                        startActivity<BindBankCardActivity>()
                    }
                }else{
                    setRightTitleText("")
                }

                // Each image falls back to its bundled drawable when the remote image is not
                // shown.
                iv_bg.showImage(it.bGIcons, com.htwt.xszs.R.drawable.bg_bank_red)
                iv_icon.showImage(it.savePath, com.htwt.xszs.R.drawable.bank_card_default_v2)
                tv_card_name.text = it.bankName
                // "DC" matched case-insensitively, for example "dc", is labelled a savings card,
                // and any other value is labelled a credit card.
                tv_card_type.text = if (it.cardType.equals("DC", true)) "储蓄卡" else "信用卡"
                tv_card_number.text = it.cardNo

            } else {
                ll_empty_bank_list.show()
                fl_bank_card.hide()

                btn_bind_bank_card.click {
                    startActivity<BindBankCardActivity>()
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return com.htwt.xszs.R.layout.activity_bank_card_list
    }

}
