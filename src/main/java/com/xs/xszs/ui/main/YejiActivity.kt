/*
 * Shows a total-data screen. YejiAdapter calls back through query when the selected days or role
 * type change. The activity fetches totals from YejiViewModel and applies a response only if it
 * still matches the adapter's current selection.
 */
package com.xs.xszs.ui.main

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.xszs.base.UenLoadingActivity

class YejiActivity : UenLoadingActivity(), YejiAdapter.IYeJiQueryStatusChanged {
    private lateinit var viewModel: YejiViewModel
    private lateinit var adapter: YejiAdapter

    /**
     * The callback echoes the requested days and type. A late reply is dropped: after switching
     * from 7 to 30 days, the 7-day result no longer matches selectedDays.
     */
    override fun query(days: Int, type: Int) {
        viewModel.achievementQueryTotal(days, type, onSuccess = { total, d, t ->
            if (d == adapter.selectedDays) {
                if (t == adapter.roleType) {
                    adapter.setResponse(total)
                }
            }
        })
    }

    override fun initView() {
        setTitleText("总数据")
        adapter = YejiAdapter(this, this)
        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.list).adapter = adapter

        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(YejiViewModel::class.java)

        // Initial load for 7 days and type 0. It is shown only if the adapter's selection equals
        // these values when the reply arrives.
        query(7, 0)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_yeji
    }
}
