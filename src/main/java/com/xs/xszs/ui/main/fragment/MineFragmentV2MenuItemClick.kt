/*
 * Handles a tap on one menu row of the mine screen. It matches the item's display name against
 * fixed labels and starts the linked screen, web page or prompt from the fragment's activity. Each
 * instance holds one item and its fragment and is handed out as a (LinearLayout) -> Unit click
 * handler; the clicked view itself is ignored. Names with no branch do nothing.
 */
package com.xs.xszs.ui.main.fragment

import android.util.Log
import android.widget.LinearLayout
import com.htwt.xszs.R
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast
import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.ItemMineBean
import com.xs.xszs.ui.bill.BillActivity
import com.xs.xszs.ui.salesman.SalesmanActivity
import com.xs.xszs.ui.setting.bank.BankCardListActivity
import com.xs.xszs.webview.WfmWebviewActivity
import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

// 根据条目名称处理点击事件
internal class MineFragmentV2MenuItemClick(
    private val item: ItemMineBean,
    private val fragment: MineFragmentV2
) : (LinearLayout) -> Unit {
    override fun invoke(it: LinearLayout) {
        when (item.name) {
            "银行卡" -> {
                // 实名认证
                if (XsConstant.AppConfig.checkStatus == "00") {
                    fragment.activity?.startActivity<BankCardListActivity>()
                } else {
                    fragment.activity?.alert("请进行实名认证") {
                        positiveButton("去认证", MineFragmentV2RealNameAuthClick(fragment))
                        negativeButton("取消", MineFragmentV2RealNameAuthCancelClick)
                    }?.show()
                }
            }

            "开票明细" -> {
                // 开票明细
                Log.d("detailUrl", "ulr: ${H5UrlRouter.url(UrlEnum.INVOICE_RECORD)}")
                // Web pages open through WfmWebviewActivity, with the address built by H5UrlRouter
                // and passed under the "url" extra.
                fragment.activity?.startActivity<WfmWebviewActivity>(
                    Pair("url", H5UrlRouter.url(UrlEnum.INVOICE_RECORD))
                )
            }
            "关联新闪账号" -> {
                // 关联新闪账号
                fragment.activity?.startActivity<WfmWebviewActivity>(
                    Pair("url", H5UrlRouter.url(UrlEnum.BIND_ACCOUNT))
                )
            }

            "我的客服" -> {
                // Unlike the other branches, requireActivity throws IllegalStateException when the
                // fragment is not attached, instead of skipping the start; this branch also asks
                // for a title bar showing the label.
                fragment.requireActivity().startActivity<WfmWebviewActivity>(
                    Pair("url", H5UrlRouter.url(UrlEnum.CUSTOMER)),
                    Pair("show_title_bar", true),
                    Pair("SHOW_TITLE_CONTENT", "我的客服")
                )

            }

            "我的政策" -> {
                // Shows the item name and the in-development notice on two lines instead of
                // opening a screen.
                showToast(item.name + "\n" + fragment.getString(R.string.function_is_develop), CustomToast.INFO)
            }

            "账单明细" -> {
                //账单明细
                fragment.activity?.startActivity<BillActivity>()
            }

            "业务员管理" -> {
                //业务员管理
                fragment.activity?.startActivity<SalesmanActivity>()
            }

            else -> {}
        }
    }
}
