/*
 * Shows a paged list of notices in a swipe-to-delete list with pull-to-refresh and load-more,
 * backed by MessageModel. initView creates the model, wires the adapter and listeners, then loads
 * page 1; every later load goes through requestMessage, which replaces the list for page 1 and
 * appends for other pages. startPage is the shared paging state that the refresh, load-more and
 * result handlers all reset or read. Deleting goes through a confirm dialog, then the model call,
 * then removal from the adapter, and returning from the detail screen reloads from page 1.
 */
package com.xs.xszs.ui.main.fragment

import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundTextView
import com.xs.template.base.BaseAdapter
import com.xs.template.ext.click
import com.xs.template.ext.drawable
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.utils.DateUtils
import com.xs.xszs.base.UenLoadingActivity
import com.xs.xszs.bean.MessageCenterBean
import com.xs.xszs.bean.MessageRequest
import com.xs.xszs.bean.Page
import com.xs.xszs.widget.CommonDialog
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_message_center.*
import org.jetbrains.anko.startActivityForResult

class MessageCenterActivity: UenLoadingActivity() {
    override fun bindLayout(): Int = R.layout.activity_message_center

    lateinit var mModel: MessageModel
    /**
     * Last page loaded so far, or -1 once a load-more returned no items, which stops further
     * paging until a refresh resets it to 1.
     */
    var startPage: Int = 1
    val adapter = object : BaseAdapter<MessageCenterBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_message_center
        }

        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: MessageCenterBean) {
            holder.getView<TextView>(R.id.tv_read_time)?.text = getDay(t.startTime)
            holder.getView<TextView>(R.id.tv_message_title)?.text = t.noticeName
            holder.getView<TextView>(R.id.tv_message_content)?.text = t.noticeContent
            // Values of readType other than "0" and "1" also hide the badge, so only an explicit
            // "0" shows it.
            val isRead = holder.getView<RoundTextView>(R.id.msg_read)
            // readType: "0" unread, "1" read
            when (t.readType) {
                "1" -> isRead?.hide()
                "0" -> isRead?.show()
                else -> isRead?.hide()
            }

        }

    }

    /**
     * Adds one red "删除" (delete) action on the right, as tall as the row and with its width taken
     * from a dimension resource.
     */
    private val creator = SwipeMenuCreator { _, rightMenu, _ ->
        rightMenu.addMenuItem(
            SwipeMenuItem(this)
                .setBackgroundColorResource(R.color.cF2564B)
                .setWidth(resources.getDimensionPixelSize(R.dimen.dp_77))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setText("删除")
                .setTextColor(Color.WHITE)
        )
    }

    private val menuListener =
        OnItemMenuClickListener { menuBridge, adapterPosition ->
            // 关闭右侧菜单。
            menuBridge.closeMenu()
            // Passes the adapter position on; the dialog looks up the item only when the user
            // confirms.
            deleteMessageDialog(adapterPosition)

        }

    private val mItemClickListener = OnItemClickListener { _, position ->
        alitClick(position)
    }

    override fun initView() {
        setTitleText("消息中心")
        // The factory's create builds a new instance each time, and this instance is not kept in
        // the activity's ViewModelStore.
        mModel = ViewModelProvider.AndroidViewModelFactory(application).create(MessageModel::class.java)

        initAdapter()
        initListener()
        // The adapter and listeners must be set up before this first load, because its callbacks
        // write into the adapter and the refresh layout.
        requestMessage(startPage)
    }

    /**
     * 消息列表请求
     */
    private fun requestMessage(page: Int) {
        // Asks for 10 items per page; the first lambda handles success and the second handles
        // failure.
        mModel.queryPageData(
            Page(page, 10),{
                // Stops whichever indicator the request came from: the refresh indicator for page
                // 1, the load-more indicator otherwise.
                if (page == 1) {
                    smart_refresh.finishRefresh()
                } else {
                    smart_refresh.finishLoadMore()
                }
                if (page == 1) { // 刷新
                    adapter.setData(it)
                } else { // 加载更多
                    if (!it.isNullOrEmpty()) {
                        // startPage only advances when the page has items. For example, with
                        // startPage 2, load-more asks for page 3; ten items set startPage to 3,
                        // and an empty result sets it to -1.
                        startPage = page
                        adapter.addData(it)
                    } else {
                        startPage = -1
                    }
                }

                // Toggles between the list and the empty image, based on everything now held in
                // the adapter rather than only this page.
                if (adapter.data.isNullOrEmpty()) {
                    rv_message.hide()
                    iv_empty.show()
                } else {
                    rv_message.show()
                    iv_empty.hide()
                }
            },{
                if (page == 1) {
                    // Passing false marks the load as failed; startPage is left unchanged, so the
                    // next load-more asks for the same page again.
                    smart_refresh.finishRefresh(false)
                } else {
                    smart_refresh.finishLoadMore(false)
                }
                if (adapter.data.isNullOrEmpty()) {
                    rv_message.hide()
                    iv_empty.show()
                } else {
                    rv_message.show()
                    iv_empty.hide()
                }
            }
        )
    }

    private fun initListener() {
        smart_refresh.setOnRefreshListener { refreshLayout ->
            startPage = 1
            requestMessage(1)
        }.setOnLoadMoreListener { refreshLayout ->
            // startPage is only advanced once the next page has loaded
            val nextPage = when (startPage) {
                -1 -> {
                    // Paging has ended, so only the indicator is stopped and no request is made.
                    refreshLayout.finishLoadMore()
                    return@setOnLoadMoreListener
                }
                else -> {
                    startPage + 1
                }
            }
            requestMessage(nextPage)
        }
    }


    private fun initAdapter() {
        rv_message.layoutManager = LinearLayoutManager(this)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(this.drawable(R.drawable.shape_divider))
        rv_message.addItemDecoration(decoration)
        rv_message.setSwipeMenuCreator(creator)
        rv_message.setOnItemMenuClickListener(menuListener)
        rv_message.setOnItemClickListener(mItemClickListener)
        rv_message.adapter = adapter
    }

    /**
     * 获取展示日期
     */
    fun getDay(time2: String?): String {
        // Null or blank input returns an empty label.
        if (time2.isNullOrBlank()) return ""
        try {
            // Both times are reduced to their yyyy-MM-dd day. A difference of 0 gives the
            // five-character HH:mm from the time part (for example "09:30:15" becomes "09:30");
            // one day earlier gives "昨天" (yesterday); one day later gives the full string; any
            // other day gives the date part only.
            val time1 = DateUtils.formatDateTimeMill(System.currentTimeMillis())
            val date1 = DateUtils.string2Date(time1, "yyyy-MM-dd")
            val date2 = DateUtils.string2Date(time2, "yyyy-MM-dd")

            val diff = date1.time - date2.time
            return when {
                diff == 0L -> time2.split(" ")[1].substring(0, 5)
                diff == 24 * 60 * 60 * 1000L -> "昨天"
                diff == -24 * 60 * 60 * 1000L -> time2
                else -> time2.split(" ")[0]
            }
        } catch (e: Exception) {
            // Any parse or split failure falls through to returning the raw string.
            e.printStackTrace()
        }
        return time2
    }

    /**
     * 删除消息弹框
     */
    private fun deleteMessageDialog(adapterPosition: Int) {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.dialog_delete_message).handle { dialog, root ->
            root.findViewById<TextView>(R.id.tv_left).click { dialog.dismiss() }
            root.findViewById<TextView>(R.id.tv_right).click {
                dialog.dismiss()
                val bean =adapter.data[adapterPosition] as MessageCenterBean
                mModel.deleteByNoticeId(MessageRequest(bean.id)) {
                    // The item leaves the list only in the model's success callback, so a failed
                    // delete leaves the row in place.
                    adapter.data.removeAt(adapterPosition)
                    adapter.notifyItemRemoved(adapterPosition)
                    if (adapter.data.isNullOrEmpty()) {
                        rv_message.hide()
                        iv_empty.show()
                    }
                }
            }
        }.show()
    }

    /**
     * 进入消息详情
     */
    private fun alitClick(position: Int){
        // Opens the detail screen with request code 101, passing the notice id under the key
        // "noticeId".
        startActivityForResult<MessageDetailsActivity>(101,"noticeId" to (adapter.data[position] as MessageCenterBean).id)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            // Reloads from page 1 on any returning result, without checking requestCode or
            // resultCode.
            startPage = 1
            requestMessage(1)
    }
}
