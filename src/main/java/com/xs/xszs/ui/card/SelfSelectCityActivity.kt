/*
 * Shows a searchable list of head banks, or of branches under a given bank number, and returns the
 * user's pick to the caller. initView reads the intent extras, wires the list view and fires the
 * first query. Each query goes through queryBank, which chooses the view model call from the bank
 * type. querySuccessCallback then turns the response rows into DataModel items and binds them to
 * the view.
 */
package com.xs.xszs.ui.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.xs.template.base.UenBaseActivity
import com.xs.template.utils.KLog
import com.xs.widget.callback.OnCitySelectListener
import com.xs.widget.model.DataModel
import com.xs.widget.view.CitySelectView
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.BranchBankData
import com.xs.xszs.bean.BranchBankRequest
import com.xs.xszs.bean.BranchBankResponse
import com.xs.xszs.bean.Page
import java.io.Serializable

class SelfSelectCityActivity : UenLoadingActivity() {
    companion object {
        /**
         * 银行
         */
        const val BANK_TYPE_HEAD = 0

        /**
         * 支行
         */
        const val BANK_TYPE_BRANCH = 1

        /**
         * 银行类型
         */
        const val BANK_TYPE = "BANK_TYPE"

        /**
         * 支行银行的 BANK_NO
         */
        const val BANK_NO = "BANK_NO"

        /**
         * 到城市选择页面
         */
        fun start(context: Context, type: Int) {
            // Only the "type" extra is set here, so an activity opened this way reads BANK_TYPE as
            // its default 0 and lists head banks.
            val starter = Intent(context, SelfSelectCityActivity::class.java)
            starter.putExtra("type", type)
            context.startActivity(starter)
        }
    }

    private lateinit var viewModel: AddPubCardViewModel
    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AddPubCardViewModel::class.java)

        // The default is 3 when the extra is absent. The value is only passed along to
        // querySuccessCallback.
        val type = intent.getIntExtra("type", 3)

        val bankType = intent.getIntExtra(BANK_TYPE, 0)

        // A missing bank number becomes an empty string. The branch query then sends that as its
        // parent filter.
        val bankNo = intent.getStringExtra(BANK_NO).orEmpty()


        val citySelectView = findViewById<CitySelectView>(R.id.citySelectView)
        citySelectView?.setSearchTips("搜索")

        // The first load uses an empty search key and shows the loading indicator.
        queryBank(type, bankType, bankNo)

        citySelectView?.setOnCitySelectListener(object : OnCitySelectListener {

            override fun onCitySelect(dataModel: DataModel) {
                KLog.e(UenBaseActivity.TAG, "你点击了：" + dataModel.bankName + "\n" + dataModel.extra)


                val intent = Intent()
                // The caller reads the chosen bank or branch from the "model" extra of the result.
                intent.putExtra("model", dataModel as Serializable)

                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // Finishing without setResult leaves the caller with Activity.RESULT_CANCELED.
            override fun onSelectCancel() {
                finish()
            }
        })

        citySelectView?.setOnLocationListener {
            // location is not used on this page
        }

        // Each search reruns the same query with the typed key and without the loading indicator.
        // The list is rebound in place.
        citySelectView?.setSearchListener { key ->
            queryBank(type, bankType, bankNo, key, false)
        }

    }

    /**
     * A null response or null rows give an empty list, which is still bound and so clears the
     * view. Each row maps to DataModel in the order bankName, bankNo, bankCode, parentBankNo.
     */
    private fun querySuccessCallback(type: Int, response: BranchBankResponse?) {
        val allDataModel = ArrayList<DataModel>()

        response?.rows?.forEach {
            allDataModel.add(DataModel(it.bankName, it.bankNo, it.bankCode, it.parentBankNo))
        }
        // Binding is posted to the UI thread, so it runs on the main thread whatever thread
        // delivered the callback.
        runOnUiThread {

            findViewById<CitySelectView>(R.id.citySelectView)?.bindData(
                allDataModel,
                null,
                null
            )
        }
    }

    /**
     * With bankType 0, head banks are filtered by key alone. With 1, branches are filtered by key
     * and bankNo. Any other value sets no title and sends no request.
     */
    private fun queryBank(type: Int, bankType: Int, bankNo: String, key: String = "", loading: Boolean = true) {

        when (bankType) {
            BANK_TYPE_HEAD -> {
                setTitleText("选择银行")
                viewModel.queryBankInfoTmpAll(
                    loading, BranchBankRequest(BranchBankData(key, ""), Page(0, 200))
                ) { querySuccessCallback(type, it) }
            }

            BANK_TYPE_BRANCH -> {
                setTitleText("选择支行")
                viewModel.queryBranchBankInfoAll(
                    loading, BranchBankRequest(BranchBankData(key, bankNo), Page(0, 200))
                ) { querySuccessCallback(type, it) }
            }
        }

    }

    override fun bindLayout(): Int {
        return R.layout.activity_select_city
    }
}
