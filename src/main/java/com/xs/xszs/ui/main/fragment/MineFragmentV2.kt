/*
 * Shows the account page for the signed-in organization: initView creates the view models, the
 * menu list and the click handlers, and getData refreshes the page whenever it resumes or becomes
 * visible to the user. getData asks MineViewModelV2 for basic organization info and, except for
 * salesmen, for the account balance. Their callbacks fill the header, rebuild the menu list and
 * copy fields into the shared XsConstant.AppConfig. The balance callback sets AppConfig.billNotify
 * and then rebinds the list, since rows read that flag. The public data field keeps the last info
 * result, which MineFragmentV2RealNameAuthClick reads.
 */
package com.xs.xszs.ui.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.UenApp
import com.xs.template.base.BaseAdapter
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.utils.AmountUtil.formatAmountWithComma
import com.xs.template.utils.KLog
import com.xs.xszs.base.XsConstant
import com.xs.xszs.bean.AgentBasicInfoData
import com.xs.xszs.bean.ItemMineBean
import com.xs.xszs.ui.main.userinfo.SalesmanUserInfoActivity
import com.xs.xszs.ui.main.userinfo.UserInfoActivity
import com.xs.xszs.ui.setting.SettingActivity
import com.xs.xszs.util.isSalesmanRole
import com.xs.xszs.widget.CommonDialog
import org.jetbrains.anko.startActivity

class MineFragmentV2 : BaseFragment() {

    private var mModel: MessageModel? = null

    /**
     * Rows shown before any info arrives; getData replaces this list with an empty one for
     * salesmen or the same three rows otherwise.
     */
    private var topMineBeans = arrayListOf(
        ItemMineBean(R.drawable.ic_mine_right_gray, "账单明细", ""),
        ItemMineBean(R.drawable.ic_mine_right_gray, "银行卡", ""),
        ItemMineBean(R.drawable.ic_mine_right_gray, "我的客服", "")
    )

    /**
     * Set in initView, and getData uses it, so getData must not run before initView.
     */
    private lateinit var viewModel: MineViewModelV2

    override fun getLayoutId(): Int {
        return R.layout.layout_fargment_mine_v2
    }

    /**
     * Last organization info result; it is null until the first successful query and is read by
     * MineFragmentV2RealNameAuthClick for checkStatus.
     */
    var data: AgentBasicInfoData? = null

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {

        // Both view models are kept in this fragment's own store; if activity is null, neither is
        // created.
        activity?.run {
            viewModel = ViewModelProvider(this@MineFragmentV2, ViewModelProvider.AndroidViewModelFactory(this.application))
                .get(MineViewModelV2::class.java)
            mModel = ViewModelProvider(this@MineFragmentV2, ViewModelProvider.AndroidViewModelFactory(this.application))
                .get(MessageModel::class.java)
        }

        // Attaches the adapter with the default rows; getData later swaps in the role-based list.
        initRecyclerView()

        requireView().findViewById<ImageView>(R.id.iv_setting).click {
            activity?.startActivity<SettingActivity>()
        }

        requireView().findViewById<TextView>(R.id.tv_withdrawal).click {
            showToast(getString(R.string.str_comple_process))
        }

        // The role is checked when the row is tapped, not when the view is built.
        requireView().findViewById<LinearLayout>(R.id.ll_mine_user).click {
            if (isSalesmanRole()) {
                //业务员
                startActivity(
                    Intent(
                        UenApp.application,
                        SalesmanUserInfoActivity::class.java
                    )
                )
            } else {
                //商户
                startActivity(
                    Intent(
                        UenApp.application,
                        UserInfoActivity::class.java
                    )
                )
            }
        }

        requireView().findViewById<TextView>(R.id.tv_user_wallet).click {
            tipsDialog()
        }

    }


    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * The view check keeps a refresh from running before the page exists, because getData reads
     * views directly through requireView.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            getData()
        }
    }

    /**
     * Starts two independent requests whose callbacks write to views and AppConfig; the wallet and
     * menu visibility is set at once, before either request answers.
     */
    private fun getData() {
        //拉取商户机构基本数据
        viewModel.queryAgentBasicInfo({
            // The answer can come after the view is destroyed; returning here keeps requireView
            // from throwing.
            if (view == null) return@queryAgentBasicInfo
            data = it
            requireView().findViewById<TextView>(R.id.tv_user_name).text = it?.orgName
            requireView().findViewById<TextView>(R.id.tv_user_id).text = it?.orgNo
            // ORG_TYPE_PERSON and ORG_TYPE_COMPANY differ only in the badge image; any other or
            // null type hides the badge with INVISIBLE, so it keeps its space, and leaves the menu
            // list unchanged.
            when (it?.orgType) {
                ORG_TYPE_PERSON -> {
                    requireView().findViewById<ImageView>(R.id.iv_org_type).visibility =
                        VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_org_type)
                        .setImageResource(R.drawable.ic_mine_sign_person)
                    topMineBeans = if (isSalesmanRole()) {
                        arrayListOf()
                    } else {
                        arrayListOf(
                            ItemMineBean(R.drawable.ic_mine_right_gray, "账单明细", ""),
                            ItemMineBean(R.drawable.ic_mine_right_gray, "银行卡", ""),
                            ItemMineBean(R.drawable.ic_mine_right_gray, "我的客服", "")
                        )
                    }
                    adapterTop.setData(topMineBeans)
                }
                ORG_TYPE_COMPANY -> {
                    requireView().findViewById<ImageView>(R.id.iv_org_type).visibility =
                        VISIBLE
                    requireView().findViewById<ImageView>(R.id.iv_org_type)
                        .setImageResource(R.drawable.ic_mine_sign_company)
                    topMineBeans = if (isSalesmanRole()) {
                        arrayListOf()
                    } else {
                        arrayListOf(
                            ItemMineBean(R.drawable.ic_mine_right_gray, "账单明细", ""),
                            ItemMineBean(R.drawable.ic_mine_right_gray, "银行卡", ""),
                            ItemMineBean(R.drawable.ic_mine_right_gray, "我的客服", "")
                        )
                    }
                    adapterTop.setData(topMineBeans)
                }
                else -> {
                    requireView().findViewById<ImageView>(R.id.iv_org_type).visibility =
                        INVISIBLE
                }
            }
            // Copied on every success, so a field missing from the response overwrites the old
            // value with null.
            XsConstant.AppConfig.userName = it?.userName
            XsConstant.AppConfig.orgName = it?.orgName
            XsConstant.AppConfig.orgType = it?.orgType
            XsConstant.AppConfig.checkStatus = it?.checkStatus
            KLog.d("queryAgentBasicInfo " + it?.checkStatus)
        },
            {
                // On failure the header keeps its old text, but the menu is still rebuilt for the
                // current role.
                topMineBeans = if (isSalesmanRole()) {
                    arrayListOf()
                } else {
                    arrayListOf(
                        ItemMineBean(R.drawable.ic_mine_right_gray, "账单明细", ""),
                        ItemMineBean(R.drawable.ic_mine_right_gray, "银行卡", ""),
                        ItemMineBean(R.drawable.ic_mine_right_gray, "我的客服", "")
                    )
                }
                adapterTop.setData(topMineBeans)
            })
        // Salesmen never see the wallet or menu blocks, and no balance request is made for them.
        if (isSalesmanRole()) {
            requireView().findViewById<LinearLayout>(R.id.ll_wallet).visibility = GONE
            requireView().findViewById<LinearLayout>(R.id.ll_menu).visibility = GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_wallet).visibility = VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_menu).visibility = VISIBLE
            viewModel.getOrgAccountBalance({
                if (view == null) return@getOrgAccountBalance
                // Commas are stripped before parsing. For example, "1,234.50" becomes 1234.5,
                // which is above zero, so the text is "¥" plus formatAmountWithComma("1234.50").
                // Null, zero and negative balances get no currency sign.
                requireView().findViewById<TextView>(R.id.tv_remind_money).text =
                    if ((it?.balance?.replace(",", "")?.toDouble()
                            ?: 0.0) <= 0
                    ) {
                        formatAmountWithComma(it?.balance?.replace(",", ""))
                    } else {
                        "¥" + formatAmountWithComma(it?.balance?.replace(",", ""))
                    }
                // The same rule applies to the withdrawable amount, shown after its label.
                requireView().findViewById<TextView>(R.id.tv_out_money).text =
                    if ((it?.availableBalance?.replace(",", "")?.toDouble()
                            ?: 0.0) <= 0
                    ) {
                        "可提现余额 " + formatAmountWithComma(it?.availableBalance?.replace(",", ""))
                    } else {
                        "可提现余额 ¥" + formatAmountWithComma(it?.availableBalance?.replace(",", ""))
                    }
                // billNotify is true only when invoiceFlag equals "1"; notifyDataSetChanged then
                // rebinds every row, and each row reads that flag.
                XsConstant.AppConfig.billNotify = (it?.invoiceFlag == "1")
                adapterTop.notifyDataSetChanged()
            },
                {
                    // On failure both amounts show a plain zero.
                    if (view == null) return@getOrgAccountBalance
                    requireView().findViewById<TextView>(R.id.tv_remind_money).text = "0"
                    requireView().findViewById<TextView>(R.id.tv_out_money).text = "可提现余额 0"
                })
        }
    }

    /**
     * Built together with the fragment, so setData can be called whether or not the view exists
     * yet.
     */
    private val adapterTop =
        object : BaseAdapter<ItemMineBean>() {
            override fun onBindViewHolderImpl(
                holder: BaseViewHolder,
                position: Int,
                t: ItemMineBean
            ) {
                holder.getView<ImageView>(R.id.iv_mine_item)?.setImageResource(t.image)
                holder.getView<TextView>(R.id.tv_mine_item)?.text = t.name

                holder.getView<View>(R.id.v_point)?.visibility =
                    if (t.name == "开票明细" && XsConstant.AppConfig.billNotify) VISIBLE else GONE

                // Each bind attaches a new click handler that holds this row's bean and this
                // fragment.
                holder.getView<LinearLayout>(R.id.ll_mine_item)
                    ?.click(MineFragmentV2MenuItemClick(t, this@MineFragmentV2))
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_mine_v2
            }

        }

    /**
     * 初始化RecycleView
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_mine).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_mine).adapter = adapterTop
        // The rows start from whatever topMineBeans holds when the view is built.
        adapterTop.setData(topMineBeans)
    }

    private fun tipsDialog() {
        // Opens the wallet tips dialog; MineFragmentV2MoneyTipsDialogSetup fills in its content.
        CommonDialog(
            requireActivity(),
            R.style.UenCommonDialog,
            R.layout.hint_mine_money_tips
        )
            .handle(MineFragmentV2MoneyTipsDialogSetup)
            .show()
    }

    /**
     * Shows the certification dialog and hands state and this fragment to its setup.
     */
    internal fun goToDialog(state: String) {
        CommonDialog(
            requireActivity(),
            R.style.UenCommonDialog,
            R.layout.dialog_complete_certification_bound
        )
            .handle(MineFragmentV2CompleteAccountDialogSetup(state, this))
            .show()
    }

    companion object {
        /**
         * Compared against orgType in getData to pick the badge image.
         */
        const val ORG_TYPE_PERSON = "01"
        const val ORG_TYPE_COMPANY = "02"
    }
}
