/*
 * Collects a merchant's settlement bank account. It prefills the form from the agent's saved bank
 * info and keeps AddPubCardViewModel's values in step with the two text fields and with the bank
 * and branch picks returned by SelfSelectCityActivity. It then validates those values and submits
 * them as a corporate card check. The request is built only from the view model, so the text views
 * just mirror it. A branch can be picked only after a bank, and changing the bank clears the
 * branch.
 */
package com.xs.xszs.ui.merchants

import android.app.Activity
import android.content.Intent
import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.template.ext.hideKeyboard
import com.xs.template.ext.showToast
import com.xs.template.ext.takeTextWithOutSpace
import com.xs.template.utils.EditFormatUtil
import com.xs.widget.model.DataModel
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.CheckCorporateCardRequest
import com.xs.xszs.bean.CommonTextWatcher
import com.xs.xszs.ui.card.AddPubCardViewModel
import com.xs.xszs.ui.card.SelfSelectCityActivity

import kotlinx.android.synthetic.main.activity_settlement_account_info.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 *@Desc 结算账户信息
 */
class SettlementAccountInfoActivity : UenLoadingActivity() {

    companion object {
        /**
         * Request codes for the bank and branch pickers; onActivityResult dispatches on the first
         * two.
         */
        const val RC_BANK = 0x100
        const val RC_BRANCH_BANK = 0x101
        const val RC_CHECK = 0x102
    }

    private lateinit var cardModel: AddPubCardViewModel

    override fun bindLayout(): Int {
        return R.layout.activity_settlement_account_info
    }

    override fun initView() {
        setTitleText("结算账户信息")
        // create() builds a new instance each time initView runs, and that instance is not kept in
        // the activity's ViewModelStore.
        cardModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(AddPubCardViewModel::class.java)
        // The card field displays grouping spaces, so its watcher strips them before storing
        // cardNo.
        EditFormatUtil.bankCardNumAddSpace(et_bank_no)
        initRequest()
        initListener()


    }

    private fun initRequest() {
        // Fills the model first, then the views. setText on the two edit texts triggers their
        // watchers, which write accountName and cardNo again from the field text. A null response
        // sets every field to null.
        cardModel.getAgentBankInfo {
            cardModel.accountName.value = it?.accountName
            cardModel.cardNo.value = it?.cardNo
            cardModel.bankName.value = it?.bankName
            cardModel.parentBankNo.value = it?.parentBankNo
            cardModel.bankBranchName.value = it?.bankBranch
            cardModel.bankBranchNo.value = it?.bankBranchNo
            cardModel.bankNo.value = it?.bankNo

            et_account_name.setText(it?.accountName)
            et_bank_no.setText(it?.cardNo)
            tv_bank_name.setText(it?.bankName)
            tv_bank_name_branch.setText(it?.bankBranch)
        }
    }

    private fun initListener() {
        et_account_name.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                cardModel.accountName.value = s.toString()
                refreshBtn()
            }
        })

        et_bank_no.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the view without spaces instead of using s, so the display spaces added by
                // bankCardNumAddSpace never reach cardNo.
                cardModel.cardNo.value = et_bank_no.takeTextWithOutSpace()
                refreshBtn()
            }
        })


        rl_bank_name.click {
            hideKeyboard(it)
            startActivityForResult<SelfSelectCityActivity>(
                RC_BANK,
                "BANK_TYPE" to 0
            )
        }


        rl_bank_name_branch.click {
            hideKeyboard(it)
            // The branch picker is filtered by the chosen bank's bankNo, so it is blocked until a
            // bank is set.
            if (cardModel.bankName.value.isNullOrBlank()) {
                showToast("请先选择开户银行")
                return@click
            }
            startActivityForResult<SelfSelectCityActivity>(
                RC_BRANCH_BANK,
                "BANK_TYPE" to 1,
                "BANK_NO" to cardModel.bankNo.value.toString()
            )
        }

        btn_next_settle.click {
            // hint() returns true when a field is missing, and the submit stops there.
            if (hint()) return@click
            val request = CheckCorporateCardRequest(
                cardModel.accountName.value,
                cardModel.cardNo.value, "0.01", "0",
                cardModel.bankBranchName.value,
                cardModel.bankBranchNo.value,
                cardModel.bankName.value,
                cardModel.parentBankNo.value,
                cardModel.bankNo.value
            )
            cardModel.orgCheckCorporateCard(request) { data ->
                startActivity<SettlementAccountInfoResultActivity>("data" to data)
                // The result screen opens for every response. This screen closes only for
                // payStatus "1" or "2", so any other status leaves the form open for editing and
                // resubmitting.
                if (data?.payStatus == "2" || data?.payStatus == "1") {
                    finish()
                }
            }

        }

    }


    private fun refreshBtn() {
    }

    /**
     * Checks the fields in form order and toasts only the first gap. For example, a filled name
     * with a blank cardNo shows "请输入银行账户" and returns true.
     */
    fun hint(): Boolean {
        if (cardModel.accountName.value.isNullOrBlank()) {
            showToast("请输入账户名称")
            return true
        }

        if (cardModel.cardNo.value.isNullOrBlank()) {
            showToast("请输入银行账户")
            return true
        }

        if (cardModel.bankName.value.isNullOrBlank()) {
            showToast("请选择开户银行")
            return true
        }

        if (cardModel.bankBranchName.value.isNullOrBlank()) {
            showToast("请选择开户支行")
            return true
        }
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick leaves the model and the views unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {

            RC_BANK -> {
                val dataModel: DataModel? = data?.getSerializableExtra("model") as DataModel?
                if (dataModel != null) {
                    // A branch belongs to its bank. Picking bank B while bank A is set clears the
                    // branch name, the branch number and the branch text, and re-picking the same
                    // bank keeps them.
                    if (cardModel.bankName.value != dataModel?.bankName) {
                        cardModel.bankBranchName.value = ""
                        cardModel.bankBranchNo.value = ""
                        tv_bank_name_branch.setText("")
                    }
                    cardModel.parentBankNo.value = dataModel?.parentBankNo
                    cardModel.bankName.value = dataModel?.bankName
                    cardModel.bankNo.value = dataModel?.bankNo
                    cardModel.bankCode.value = dataModel?.bankCode
                    tv_bank_name.setText(dataModel?.bankName)
                    refreshBtn()
                }
            }
            RC_BRANCH_BANK -> {
                val dataModel: DataModel? = data?.getSerializableExtra("model") as DataModel?
                if (dataModel != null) {
                    // The branch picker returns its branch in DataModel's bankName and bankNo
                    // fields, which are stored as the branch name and number. It also overwrites
                    // parentBankNo.
                    cardModel.parentBankNo.value = dataModel?.parentBankNo
                    cardModel.bankBranchName.value = dataModel?.bankName
                    cardModel.bankBranchNo.value = dataModel?.bankNo
                    tv_bank_name_branch.setText(dataModel?.bankName)
                    refreshBtn()
                }
            }


        }
    }
}
