/*
 * Shows total performance detail for one trade date taken from the launching intent. initView sets
 * up the list and then asks YejiViewModel for the detail. The response is handed whole to
 * TotalYejiDetailAdapter. No error callback is passed.
 */
package com.xs.xszs.ui.main

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.xszs.base.UenLoadingActivity

class TotalYejiDetailActivity : UenLoadingActivity() {
    private lateinit var viewModel: YejiViewModel
    private lateinit var adapter: TotalYejiDetailAdapter
    var tradeDate: String? = null

    override fun initView() {
        setTitleText("总业绩")
        adapter = TotalYejiDetailAdapter(this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Null when the extra is missing; the query then sends an empty string instead.
        tradeDate = intent.getStringExtra(KEY_TRADE_DATE)
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(YejiViewModel::class.java)

        viewModel.achievementQueryTotalDetail(
            tradeDate ?: "", onSuccess = {
                adapter.setResponse(it)
            }
        )

    }

    override fun bindLayout(): Int {
        return R.layout.activity_toralyeji_detail
    }

    companion object {
        /**
         * Extra key that callers must use for the trade date string.
         */
        const val KEY_TRADE_DATE = "KEY_TRADE_DATE"
    }
}
