/*
 * Lists material items of type "01" page by page in a RecyclerView through RecommendViewModel.
 * initView builds the adapter and loads page 1; load-more starts disabled and is switched on only
 * after a page comes back with rows. Every later load-more bumps page and requests again: page 1
 * replaces the list, later pages append, and a failed request moves page back by one.
 */
package com.xs.xszs.ui.main

import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.htwt.xszs.R
import com.xs.template.base.BaseFragment

class RecommendFuWuShangFragment : BaseFragment() {
    private lateinit var viewModel: RecommendViewModel
    var adapter: RecommendEveryDayAdapter? = null
    var page = 1
    override fun getLayoutId(): Int {
       return R.layout.fargemnt_rec_shanghu
    }

    override fun initView(view: View) {
        viewModel = ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
                .create(RecommendViewModel::class.java)
        adapter = RecommendEveryDayAdapter(activity,"1")
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        // Pull-to-refresh stays off for good; load-more stays off until the first non-empty
        // result.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).isEnableRefresh = false
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).isEnableLoadMore = false
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener {
            page += 1
            request()
        }
        request()
    }

    private fun request(){
        viewModel.querySourceMaterial("01",page,{
            it?.let {
                if (page==1){
                    adapter?.setData0(it?.rows)
                }else{
                    adapter?.appendData0(it?.rows)
                }
            }
            // The callback can arrive after the view is destroyed, so the refresh layout is
            // touched only while a view exists.
            if (view == null) return@querySourceMaterial
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
            // An empty or missing page is taken as the end of the list and turns load-more off.
            if (it?.rows==null||it?.rows.isEmpty()){
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).isEnableLoadMore = false
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).isEnableLoadMore = true
            }
        },{
            view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore()
            // Moves page back so the next load-more asks for the same page again.
            page -= 1
        })
    }
}
