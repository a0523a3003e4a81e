/*
 * Shows the agent's salesmen with summary counts, a debounced name search, paged loading and an
 * unbind dialog on each row. Each list reload is posted to the main-looper handler, which resets
 * paging, empties the adapter and calls getSalesmanList, which asks SalesmanViewModel for that
 * page and filter. Search edits, the initial load, a finished unbind and a successful add all post
 * that same message. The last three also refresh the counts through querySalesManCollect.
 * viewModel and adapter are lateinit and set in initView, so they must exist before initData or
 * the handler runs.
 */
package com.xs.xszs.ui.salesman

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.isBlank
import com.xs.template.ext.show
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.AgentBusinessMan
import com.xs.xszs.widget.CommonDialog
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class SalesmanActivity : UenLoadingActivity() {
    lateinit var adapter: BaseAdapter<AgentBusinessMan>
    lateinit var viewModel: SalesmanViewModel
    /**
     * One-based page number sent with each query; the handler resets it to 1, and this class never
     * advances it.
     */
    var page = 1
    /**
     * Starts true; becomes true after a page of exactly 10 rows and false after a short page or an
     * empty page that follows loaded rows.
     */
    var hasMore = true
    private var searchName = ""

    // Any message reloads the salesman list from the first page
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Resetting the page before clearing the adapter keeps the next request in step with
            // the emptied list.
            page = 1
            adapter.clearData()
            getSalesmanList()
        }
    }

    override fun bindLayout(): Int = R.layout.activity_sales_man

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(SalesmanViewModel::class.java)
        UltimateBarX.with(this@SalesmanActivity).transparent().apply {
            applyStatusBar()
            applyNavigationBar()
        }
        hideTitle()
        initRv()
        findViewById<ImageView>(R.id.iv_back).click {
            finish()
        }
        findViewById<EditText>(R.id.et_salesman)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    searchName = s.toString()
                    // Debounce: each keystroke cancels the pending reload and schedules a new one
                    // 1000 ms later. Typing three letters quickly therefore gives one reload about
                    // a second after the last key.
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 1000L)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        // These observers are bound to this activity's lifecycle and fill the header counts
        // whenever the view model publishes new values.
        viewModel.newCount.observe(this) {
            findViewById<TextView>(R.id.tv_new_total_count).text = it
        }
        viewModel.totalCount.observe(this) {
            findViewById<TextView>(R.id.tv_total_count).text = it
        }
        viewModel.unbindCount.observe(this) {
            findViewById<TextView>(R.id.tv_unbind_total_count).text = "已解绑数：$it"
        }
        findViewById<TextView>(R.id.tv_unbind_total_count).click {
            startActivity<SalesmanUnBindListActivity>()
        }
        findViewById<TextView>(R.id.tv_add_salesman).click {
            // Request code 100 is the one onActivityResult checks to refresh after an add.
            startActivityForResult<AddSalesmanActivity>(100)
        }
        findViewById<Button>(R.id.btn_add_salesman).click {
            startActivityForResult<AddSalesmanActivity>(100)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.querySalesManCollect()
        // The first list load is queued through the handler rather than called directly, so it
        // runs after the current work on the main thread.
        handler.sendEmptyMessage(1)
    }

    internal fun getSalesmanList() {
        viewModel.querySalesMan(page, searchName) {
            // A blank result on an empty adapter shows the empty-state layout. A blank result
            // after rows were loaded means paging ran out, so it shows the no-more notice and
            // clears hasMore.
            when (it?.rows.isBlank()) {
                true -> {
                    if (adapter.itemCount == 0) {
                        findViewById<RecyclerView>(R.id.rv_salesman).hide()
                        findViewById<TextView>(R.id.tv_add_salesman).hide()
                        findViewById<LinearLayout>(R.id.ll_empty_salesman).show()
                    } else {
                        showLoading("没有更多了")
                        hasMore = false
                    }
                }

                false -> {
                    findViewById<LinearLayout>(R.id.ll_empty_salesman).hide()
                    findViewById<RecyclerView>(R.id.rv_salesman).show()
                    findViewById<TextView>(R.id.tv_add_salesman).show()
                    // Only a full page of 10 suggests more data. For example, 7 rows sets hasMore
                    // false, while exactly 10 keeps it true, and a following empty page lands in
                    // the branch above.
                    hasMore = it?.rows?.size == 10
                    adapter.addData(it?.rows)
                }
            }
        }
    }

    private fun initRv() {
        adapter = object : BaseAdapter<AgentBusinessMan>() {
            override fun getLayoutId(viewType: Int): Int = R.layout.item_salesman

            override fun onBindViewHolderImpl(
                holder: BaseViewHolder,
                position: Int,
                t: AgentBusinessMan
            ) {
                holder.getView(R.id.tv_name_salesman)?.let {
                    (it as TextView).text = t.bussinessManName
                }
                holder.getView(R.id.tv_phone_salesman)?.let {
                    (it as TextView).text = "手机号：${t.userName}"
                }
                holder.getView(R.id.tv_time_salesman)?.let {
                    (it as TextView).text = "绑定时间：${t.bindTime}"
                }
                // A new click handler is attached on every bind, and each click builds a fresh
                // dialog.
                holder.getView(R.id.tv_rebind_salesman)?.let {
                    it.click {
                        CommonDialog(
                            context,
                            R.style.UenCommonDialog,
                            R.layout.dialog_salesman_unbind,
                            false
                        ).handle { d, v ->
                            val et = v.findViewById<EditText>(R.id.et_salesman_unbind)
                            v.findViewById<TextView>(R.id.tv_cancel).click {
                                d.dismiss()
                            }
                            v.findViewById<TextView>(R.id.tv_unbind).click {
                                // The remark typed in the dialog is written into the row's own
                                // object before it is sent to unbindSalesMan.
                                t.remark = et.text.toString()
                                // On success, the counts and the list from page 1 are reloaded and
                                // the dialog is closed. Nothing here runs if the callback never
                                // fires.
                                viewModel.unbindSalesMan(t) {
                                    viewModel.querySalesManCollect()
                                    handler.sendEmptyMessage(1)
                                    d.dismiss()
                                }
                            }
                        }.show()
                    }
                }
            }
        }
        val layoutManager = LinearLayoutManager(this)
        // The same layout manager instance is handed to the scroll listener so that it reads this
        // list's positions.
        findViewById<RecyclerView>(R.id.rv_salesman).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_salesman).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_salesman)
            .addOnScrollListener(SalesmanListLoadMoreOnScroll(layoutManager, this))
    }

    /**
     * Only request 100 with RESULT_OK refreshes the screen; a cancelled add or any other request
     * leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 若添加成功，刷新数据
        if (requestCode == 100 && resultCode == RESULT_OK) {
            viewModel.querySalesManCollect()
            handler.sendEmptyMessage(1)
        }
    }

}
