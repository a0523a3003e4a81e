/*
 * Shows achievement totals in a list, and its adapter calls back into query when the selection
 * changes. Each query fetches totals from the view model.
 */
package com.xs.xszs.ui.main

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.htwt.xszs.R
import com.xs.template.base.BaseFragment
import kotlinx.android.synthetic.main.activity_yeji.*

class AchievementFragmentV2 : BaseFragment(), YejiAdapter.IYeJiQueryStatusChanged {
    private lateinit var adapter: YejiAdapter
    private lateinit var viewModel: YejiViewModel

    override fun query(days: Int, type: Int) {
        viewModel.achievementQueryTotal(days, type) { response, day, roleType ->
            if (day == adapter.selectedDays) {
                if (roleType == adapter.roleType) {
                    adapter.setResponse(response)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_yeji
    }

    override fun initView(view: View) {
        adapter = YejiAdapter(activity, this)
        list.layoutManager = LinearLayoutManager(requireActivity())
        list.adapter = adapter
        // create builds a new, unscoped view model each time initView runs.
        viewModel = ViewModelProvider.AndroidViewModelFactory(requireActivity().application).create(YejiViewModel::class.java)
        // The first load asks for 7 days with type 0.
        query(7, 0)
    }
}
