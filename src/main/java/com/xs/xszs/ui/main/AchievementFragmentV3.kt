/*
 * Shows achievement totals in a list using the V3 adapter and layout, and reloads through query
 * when the adapter reports a new selection.
 */
package com.xs.xszs.ui.main

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.htwt.xszs.R
import com.xs.template.base.BaseFragment
import kotlinx.android.synthetic.main.activity_yeji_v3.*

class AchievementFragmentV3 : BaseFragment(), YejiAdapterV3.IYeJiQueryStatusChanged {
    private lateinit var adapter: YejiAdapterV3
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

    override fun getLayoutId(): Int { return R.layout.activity_yeji_v3 }

    override fun initView(view: View) {
        adapter = YejiAdapterV3(activity, this)
        list.layoutManager = LinearLayoutManager(requireActivity())
        list.adapter = adapter
        // Fetching through ViewModelProvider scoped to this fragment returns the same instance
        // while the fragment's ViewModelStore lives.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application)).get(YejiViewModel::class.java)
        // The first load is 7 days with type 0.
        query(7, 0)
    }
}
