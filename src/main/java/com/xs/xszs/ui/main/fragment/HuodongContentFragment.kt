/*
 * Lists agent activities in a RecyclerView. init stores the tab type, initView asks
 * HuodongViewModel for the activities and filters the result by that type, and ContentAdapter
 * binds each item's image, name, date range and join state.
 */
package com.xs.xszs.ui.main.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.template.base.BaseFragment
import com.xs.template.ext.showImage
import com.xs.xszs.bean.QueryAgentActivityResponseItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 活动列表：0 全部活动，1 待参加，2 已参加
 */
class HuodongContentFragment : BaseFragment() {

    private var type = 0
    private val adapter = ContentAdapter()

    fun init(type: Int) {
        this.type = type
    }

    override fun getLayoutId(): Int = R.layout.fragment_huodong_content

    override fun initView(view: View) {
        val rv = view.findViewById<RecyclerView>(R.id.rvHuodongContent)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // The filter reads type only when the result arrives, so init must run before then. Type 0
        // keeps every item, type 2 keeps items with isJoin "1", and any other type, such as 1,
        // keeps items with isJoin "0". A null list is passed on as null.
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application).create(HuodongViewModel::class.java)
            .queryAgentActivity(1, { list ->
                adapter.setData(list?.filter { type == 0 || it.isJoin == (if (type == 2) "1" else "0") })
            }) {}
    }

    inner class ContentAdapter : BaseAdapter<QueryAgentActivityResponseItem>() {
        /**
         * One formatter serves the whole adapter. startTime and endTime are read as epoch
         * milliseconds and shown as two yyyy.MM.dd dates joined by a hyphen.
         */
        private val format = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

        override fun getLayoutId(viewType: Int): Int = R.layout.item_huodong_content

        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: QueryAgentActivityResponseItem) {
            holder.getView<ImageView>(R.id.ivHuodongLogo).showImage(t.acImageUrl)
            holder.getView<TextView>(R.id.tvHuodongName).text = t.acName
            holder.getView<TextView>(R.id.tvHuodongTime).text =
                "${format.format(Date(t.startTime))}-${format.format(Date(t.endTime))}"
            holder.getView<TextView>(R.id.tvHuodongJoin).text = if (t.isJoin == "1") "已参加" else "待参加"
        }
    }
}
