/*
 * Shows a paged list of source material of type "02", fetched through RecommendViewModel into a
 * RecommendEveryDayAdapter. initView wires the RecyclerView and SmartRefreshLayout, then requests
 * page 1. Pull-to-refresh stays off, and load-more is switched on only after a page returns rows.
 * Each load-more raises page before calling request; a failure lowers it again. Page 1 replaces
 * the adapter data, and later pages are appended to it.
 */
package com.xs.xszs.ui.main

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.xs.template.base.BaseFragment

//上户
class RecommendShanghuFragment : BaseFragment() {


    /**
     * 1-based page index shared by the load-more listener and both request callbacks.
     */
    var page = 1
    var adapter : RecommendEveryDayAdapter ?= null
    private lateinit var viewModel: RecommendViewModel

    override fun initView(view: View) {
        viewModel = ViewModelProvider.AndroidViewModelFactory(requireActivity().application).create(RecommendViewModel::class.java)
        adapter = RecommendEveryDayAdapter(activity,"0")
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableRefresh(false)
        // Load-more stays off until the first response brings rows, so no second page can be asked
        // for first.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener {
            page++
            request()
        }
        request()
    }

    private fun request() {
        viewModel.querySourceMaterial(
            "02",page,{
                if(it != null){
                    if(page == 1){
                        adapter?.setData0(it.rows)
                    }else{
                        adapter?.appendData0(it.rows)
                    }
                }
                // The response can arrive after the view is destroyed. The adapter is still
                // updated, but the refresh layout is left alone.
                if (view == null) return@querySourceMaterial
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                // A null or empty rows list stops paging. For example, if page 3 comes back empty,
                // load-more is disabled and page stays 3.
                if(it?.rows.isNullOrEmpty()){
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false)
                }else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(true)
                }
            },{
                view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
                // Undoes the increment from the load-more listener, so the next load-more asks for
                // the same page again.
                page--
            }
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.fargemnt_rec_shanghu
    }

}
