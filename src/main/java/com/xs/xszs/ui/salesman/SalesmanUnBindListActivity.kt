/*
 * Shows the paged list of unbound salesmen with a debounced name search. Typing reloads from page
 * 1 after a one-second pause, and scrolling bumps the page through SalesmanUnBindScrollListener.
 * Every load goes through queryList, which appends rows and updates hasMore. page and hasMore are
 * public so the scroll listener can read and change them.
 */
package com.xs.xszs.ui.salesman

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.ext.hide
import com.xs.template.ext.isBlank
import com.xs.template.ext.show
import com.xs.xszs.base.UenLoadingActivity

class SalesmanUnBindListActivity : UenLoadingActivity() {

    private lateinit var viewModel: SalesmanViewModel

    /**
     * One-based page index sent to the view model; pages are assumed to hold 10 rows, both here
     * and in the scroll listener.
     */
    var page = 1
    var hasMore = true
    private var searchName: String = ""

    // Debounced search: reloads the list from the first page
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            page = 1
            adapter.clearData()
            queryList(searchName)
        }
    }

    val adapter = SalesmanUnBindAdapter()

    override fun bindLayout(): Int = R.layout.activity_unbind_history

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(SalesmanViewModel::class.java)
        setTitleText("解绑记录")
        initRv()

        findViewById<EditText>(R.id.et_unbind_salesman).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchName = s.toString()
                // Cancelling the pending message before posting a new one means only the last
                // keystroke within one second triggers a reload.
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 1000)
            }

        })

        queryList()
    }

    internal fun queryList(name: String = searchName) {
        viewModel.queryUnbindSalesMan(page, name) {
            // An empty result on an empty list shows the empty image; on a non-empty list it marks
            // the end, so a message is shown and paging stops.
            if (it?.rows.isBlank()) {
                if (adapter.itemCount == 0) {
                    findViewById<RecyclerView>(R.id.rv_unbind_salesman).hide()
                    findViewById<ImageView>(R.id.iv_empty_unbind_salesman).show()
                } else {
                    showLoading("没有更多了")
                    hasMore = false
                }
            } else {
                findViewById<ImageView>(R.id.iv_empty_unbind_salesman).hide()
                findViewById<RecyclerView>(R.id.rv_unbind_salesman).show()
                // A full page of 10 rows implies more may follow; e.g. 7 rows sets hasMore to
                // false.
                hasMore = it?.rows?.size == 10
                adapter.addData(it?.rows)
            }
        }
    }

    private fun initRv() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_unbind_salesman).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_unbind_salesman).adapter = adapter
        // The listener reads page, hasMore and adapter from this activity and calls queryList, so
        // those members must stay accessible.
        findViewById<RecyclerView>(R.id.rv_unbind_salesman).addOnScrollListener(
            SalesmanUnBindScrollListener(layoutManager, this)
        )
    }

}
