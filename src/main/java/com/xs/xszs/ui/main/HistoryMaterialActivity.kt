/*
 * Shows a three-column grid of past picture materials, loaded page by page through
 * RecommendViewModel.queryHisSourceMaterial. initView sets up the bars, grid and refresh layout,
 * then starts the first request. Each response either replaces the grid (page 1) or appends to it,
 * and decides whether load-more stays on. The page field is shared by the load-more listener,
 * which raises it, and the error callback, which lowers it again. Tapping a cell opens
 * HistoryMaterialDetailActivity with that cell's picture path.
 */
package com.xs.xszs.ui.main

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.template.bean.ErrorMessage
import com.xs.template.ext.click
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.QueryHisSourceMaterialResponse
import com.xs.xszs.bean.QuerySourceMaterialResponseItem
import com.xs.xszs.util.ScreenUtil
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import kotlinx.android.synthetic.main.activity_history_material.*
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date

class HistoryMaterialActivity : UenLoadingActivity() {

    /**
     * Page to request next; starts at 1 and the first page is the only one that replaces the grid
     * and sets the month label.
     */
    var page = 1

    var adapter: BaseAdapterImpl? = null

    private lateinit var viewModel: RecommendViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate so the flag is already in place while the base onCreate runs.
        setFullScreen(true)

        super.onCreate(savedInstanceState)
    }

    override fun initView() {

        setTitleText("历史图片素材")

        val barConfig = BarConfig.newInstance()
            .fitWindow(false)
            .colorRes(R.color.transparent)
            .light(true)
        UltimateBarX.get(this)
            .config(barConfig)
            .applyStatusBar()


        (contentLayoutt.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.getStatusBarHeight(this@HistoryMaterialActivity)
        hideTitle()

        viewModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(RecommendViewModel::class.java)
        val layoutManage = GridLayoutManager(this, 3)
        list.layoutManager = layoutManage
        adapter = BaseAdapterImpl()
        list.adapter = adapter
        // Load-more starts off and is switched on only after request gets a non-empty page;
        // refresh is never turned on here.
        smart_refresh.setEnableRefresh(false)
        smart_refresh.setEnableLoadMore(false)
        smart_refresh.setOnLoadMoreListener {
            page++
            request()
        }


        iv_left_common_titlee.click {
            finish()

        }

        request()
    }

    private fun request() {

        viewModel.queryHisSourceMaterial(page, fun(response: QueryHisSourceMaterialResponse?) {

            response?.let {

                if (page == 1) {

                    if (response.rows != null && response.rows.size > 0) {

                        // The first row's createTime is read as epoch milliseconds for Date, and
                        // only page 1 sets the label.
                        val time = response.rows[0].createTime!!.toLong()
                        val date = Date(time)
                        var format = SimpleDateFormat("yyyy年MM月").format(date)
                        // drop the leading zero of a single-digit month
                        if (format.contains("年0")) {

                            // Index 5 is the month's first digit after the four year digits and 年,
                            // so 03 becomes 3.
                            format = format.removeRange(5, 6)
                        }

                        timeTv.text = format

                        timeTv.visibility = View.VISIBLE
                    }

                    adapter?.setData(response.rows)
                } else {

                    adapter?.addData(response.rows)
                }
            }

            smart_refresh.finishLoadMore()
            // A null response or an empty page turns load-more off, so scrolling stops asking for
            // more pages.
            if (response?.rows == null || response.rows.isEmpty()) {


                smart_refresh.setEnableLoadMore(false)
            } else {


                smart_refresh.setEnableLoadMore(true)
            }

        }, fun(_: ErrorMessage?) {

            smart_refresh.finishLoadMore()
            // Undoes the listener's page++ so the next load-more asks for the same page again.
            page--
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_history_material
    }


    inner class BaseAdapterImpl : BaseAdapter<QuerySourceMaterialResponseItem>() {

        override fun onBindViewHolderImpl(
            holder: BaseViewHolder,
            position: Int,
            t: QuerySourceMaterialResponseItem
        ) {

            val item = holder.getView<ImageView>(R.id.iv)

            if (position == 0 || position == 1 || position == 2) {

                val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Half of 6dp on each side gives 6dp between neighbouring cells (3dp plus 3dp),
                // with 6dp above every row.
                lp.setMargins(ScreenUtil.dp2px(6f) / 2, ScreenUtil.dp2px(6f), ScreenUtil.dp2px(6f) / 2, 0)
                item?.layoutParams = lp
            } else {

                val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.setMargins(ScreenUtil.dp2px(6f) / 2, ScreenUtil.dp2px(6f), ScreenUtil.dp2px(6f) / 2, 0)
                item?.layoutParams = lp
            }


            item?.let {

                Glide.with(this@HistoryMaterialActivity)
                    .load(t.picturePath)
                    .into(it)
            }

            item?.click {


                // The picture path is passed as the extra keyed url.
                startActivity<HistoryMaterialDetailActivity>(
                    "url" to t.picturePath
                )
            }
        }

        override fun getLayoutId(viewType: Int): Int {

            return R.layout.item_history_material
        }
    }
}
