/*
 * Shows a list of bank branches (or banks) to pick from, with paged loading and debounced search.
 * Text changes store searchName and post a delayed message; the handler resets page to 0, clears
 * the adapter and reloads. Scrolling near the end loads the next page while hasMore is true and
 * more than delay ms have passed since startTime, which both paths update. Each request asks for
 * 20 rows filtered by searchName and parentBankNo. Tapping a row stores its number and name in the
 * view model, returns them as RESULT_OK extras and finishes.
 */
package com.xs.xszs.ui.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundLinearLayout
import com.xs.template.base.BaseAdapter
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.injectViewModel
import com.xs.template.ext.isBlank
import com.xs.template.ext.isNotBlank
import com.xs.template.ext.show
import com.xs.template.utils.KLog
import com.xs.template.utils.lifecycle.VMScope
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.BranchBankData
import com.xs.xszs.bean.BranchBankRequest
import com.xs.xszs.bean.BranchBankRowsResponse
import com.xs.xszs.bean.Page
import com.xs.xszs.ui.setting.bank.BankCardViewModel

class ChooseBankBranchActivity : UenLoadingActivity() {

    companion object {
        const val TAG = "ChooseBankBranchActivity"
        const val TYPE = "type"
    }

    /**
     * Zero-based page index sent with each request; the search handler resets it to 0.
     */
    var page = 0
    /**
     * Time of the last request, used to throttle scroll-triggered loads.
     */
    var startTime = 0L

    @VMScope("bindCard")
    lateinit var viewModel: BankCardViewModel

    private var type = "1"

    var searchName = ""

    /**
     * Cleared when a page returns fewer than 20 rows or an empty page arrives after data is shown.
     */
    var hasMore = true

    /**
     * Minimum milliseconds between two scroll-triggered loads.
     */
    var delay = 500

    /**
     * Runs on the main looper, so it can clear the adapter and start a request directly.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A new search starts from the first page with an empty list, so rows of the old query
            // do not stay.
            page = 0
            branchAdapter.clearData()
            KLog.a("getBranchBank handler")
            startTime = System.currentTimeMillis()
            getBranchBank()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_bank_choose
    }

    override fun initView() {
        hideTitle()
        injectViewModel()
        viewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(BankCardViewModel::class.java)

        // parentBankNo from the launching Intent is sent with every branch query.
        viewModel.parentBankNo.value = intent?.getStringExtra("parentBankNo")
        findViewById<ImageView>(R.id.iv_close).click { finish() }
        // With type at its initial "1" the branch title and search box are shown; other values
        // show the bank title and hide search.
        if (type == "1") {
            findViewById<TextView>(R.id.tv_title_choose_bank).text = "选择所属支行"
            findViewById<RoundLinearLayout>(R.id.ll_search).show()
        } else {
            findViewById<TextView>(R.id.tv_title_choose_bank).text = "选择所属银行"
            findViewById<RoundLinearLayout>(R.id.ll_search).hide()
        }

        val manager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_choose_bank).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_choose_bank).adapter = branchAdapter
        findViewById<RecyclerView>(R.id.rv_choose_bank).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires within the last two items: with 20 items, position 18 gives 21 > 20,
                // position 17 gives 20 and does not.
                if (manager.findLastVisibleItemPosition() + 3 > branchAdapter.itemCount) {
                    if (hasMore) {
                        if (System.currentTimeMillis() - startTime > delay) {
                            // The page is advanced before the request, so getBranchBank sends the
                            // next index.
                            page++
                            KLog.a("getBranchBank page")
                            startTime = System.currentTimeMillis()
                            getBranchBank()
                        }
                    }
                }
            }
        })

        findViewById<EditText>(R.id.et_bank_choose).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchName = s.toString()
                // Removing the pending message debounces typing: three keystrokes 100 ms apart
                // trigger one reload 300 ms after the last.
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1, 300)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        KLog.a("initView getBranchBank")
        // First load uses page 0 and an empty searchName.
        getBranchBank()
    }

    fun getBranchBank() {
        val data = BranchBankData(searchName, viewModel.parentBankNo.value)
        // The right-hand page still refers to the field, since the local name is not yet declared.
        val page = Page(page, 20)
        viewModel.getBranchBank(BranchBankRequest(data, page)) {
            // Empty result: with no rows shown the empty view replaces the list, otherwise it
            // marks the end of the data.
            if (it.rows.isNullOrEmpty()) {
                if (branchAdapter.itemCount == 0) {
                    findViewById<RecyclerView>(R.id.rv_choose_bank).hide()
                    findViewById<RelativeLayout>(R.id.iv_empty_bank_choose).show()
                } else {
                    showLoading("没有更多了")
                    hasMore = false
                }
            } else {
                // Only a full page of 20 suggests more rows; e.g. 13 rows stops paging.
                hasMore = (it.rows?.size==20)
                findViewById<RecyclerView>(R.id.rv_choose_bank).show()
                findViewById<RelativeLayout>(R.id.iv_empty_bank_choose).hide()
                branchAdapter.addData(it.rows!!)
            }
        }
    }

    val branchAdapter = object : BaseAdapter<BranchBankRowsResponse>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_bank_choose
        }

        override fun onBindViewHolderImpl(
            holder: BaseViewHolder,
            position: Int,
            t: BranchBankRowsResponse
        ) {
            val view = holder.getView(R.id.tv_item_bank_choose) as TextView?
            if (searchName.isNotBlank()) {
                // Finds the first case-sensitive occurrence of the query; a null bankName gives -1
                // and plain text.
                val start = t.bankName?.indexOf(searchName) ?: -1
                if (start != -1) {
                    val string = SpannableString(t.bankName)
                    // Colours the matched part, e.g. "East Road Branch" with query "Road" spans 5
                    // to 9.
                    string.setSpan(
                        ForegroundColorSpan(Color.parseColor("#F2564B")),
                        start,
                        searchName.length + start,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    view?.text = string
                } else {
                    view?.text = t.bankName
                }
            } else {
                view?.text = t.bankName
            }
            // The choice is written to the view model and also returned to the caller as Intent
            // extras.
            holder.itemView.click {
                viewModel.bankBranch.value = t.bankNo
                viewModel.bankBranchName.value = t.bankName
                val intent = Intent()
                intent.putExtra("bankBranch", t.bankNo)
                intent.putExtra("bankBranchName", t.bankName)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }
}
