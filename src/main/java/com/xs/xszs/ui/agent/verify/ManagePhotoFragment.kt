/*
 * Shows a shop's five verification photos and a header whose status badge, withdraw controls,
 * audit remark and next button depend on an integer status. Callers push a status and bean through
 * updateStatus. If the views do not exist yet, it only stores them, and initView replays them
 * later. The next button starts AgentCompanyStoresInfoActivity for a result under
 * START_AUTH_REQUEST. A successful return asks the hosting ChangeVerifyInfoActivity to request
 * again. onCreateView hands the created view to vp at index 1 or 2, chosen by the forSmall
 * argument.
 */
package com.xs.xszs.ui.agent.verify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundRelativeLayout
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean
import com.xs.xszs.ui.agent.company.AgentCompanyStoresInfoActivity
import com.xs.xszs.widget.CommonDialog

class ManagePhotoFragment : BaseFragment() {

    /**
     * Nullable, so if it is not assigned before onCreateView runs, the setObjectForPosition calls
     * are skipped.
     */
    var vp: ViewPagerForScrollView? = null

    companion object {
        const val COMPANY_SHIMING = 2
        const val COMPANY_SHIMING_NOT_FINISHED = 3 //未开通，申请开通
        const val COMPANY_SHIMING_FAILED = 4 // 审核失败
        const val COMPANY_IN_SHIMING = 5 //实名认证中
        const val COMPANY_IN_SHIMING_CLICKED = 6 //重新提交
        /**
         * The same code is used when launching and when matching in onActivityResult, so both
         * sites must change together.
         */
        const val START_AUTH_REQUEST = 15
    }

    /**
     * Kept so the next-button handler can send it as picCheckStatus; for example,
     * COMPANY_SHIMING_FAILED is sent as "4".
     */
    var status = COMPANY_SHIMING

    /**
     * Stays null until updateStatus runs; initView replays the saved state only when this is set.
     */
    var bean: QueryVerifyDetailInfoResponseBean? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, so cancelled or failed returns are ignored.
        if (requestCode == START_AUTH_REQUEST && resultCode == -1) {
            // Any other host activity gets no refresh after a successful return.
            if (activity != null && (activity is ChangeVerifyInfoActivity)) {
                (activity as ChangeVerifyInfoActivity).request()
            }
        }
    }

    /**
     * Besides the three per-photo labels, this also hides the audit remark container, which only
     * updateError shows again.
     */
    private fun hideAllError() {
        requireView().findViewById<TextView>(R.id.tv_head_pic_error).hide()
        requireView().findViewById<TextView>(R.id.tv_cash_desk_pic_error).hide()
        requireView().findViewById<TextView>(R.id.tv_inner_pic_error).hide()
        requireView().findViewById<LinearLayout>(R.id.ll_audit_remark_err).hide()
    }

    /**
     * Shows only the three per-photo labels, not the audit remark container.
     */
    private fun showAllError() {
        requireView().findViewById<TextView>(R.id.tv_head_pic_error).show()
        requireView().findViewById<TextView>(R.id.tv_cash_desk_pic_error).show()
        requireView().findViewById<TextView>(R.id.tv_inner_pic_error).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        if (getArguments() != null) {
            // A missing forSmall argument counts as false, so a fragment without arguments also
            // gets index 2; only forSmall=true gets index 1.
            val forSmall = getArguments()!!.getBoolean("forSmall", false)
            if (forSmall) {
                vp?.setObjectForPosition(v, 1)
                return v
            }
        }
        vp?.setObjectForPosition(v, 2)
        return v
    }

    override fun getLayoutId(): Int = R.layout.layout_manage_photo_fragment

    override fun initView(view: View) {
        // Replays a status that updateStatus stored while it had no views to draw into.
        if(bean!=null) {
            updateStatus(status, bean!!)
        }
        // Arguments are read when the button is clicked, not when it is set up; if there are no
        // arguments, the click does nothing.
        requireView().findViewById<TextView>(R.id.tv_manage_photo_next).click {
            arguments?.let {
                val shopId = it.getString("shopId")
                it.getBoolean("forSmall", false)
                val shopProperty = it.getString("shopProperty") ?: ""
                // For example, "E" maps to company_single and "P" to individual_single; a missing
                // or empty shopProperty, or any other value, maps to small_v_single.
                val processType = when(shopProperty){
                    "E" -> "company_single"
                    "P" -> "individual_single"
                    else -> "small_v_single"
                }
                val intent = Intent()
                intent.putExtra("process_type", processType)
                intent.putExtra("shopId", shopId)
                intent.putExtra("shopProperty", shopProperty)
                intent.putExtra("picCheckStatus", status.toString())
                // If the fragment is no longer attached, activity is null and nothing is launched.
                activity?.let {
                    intent.setClass(it, AgentCompanyStoresInfoActivity::class.java)
                    // Started from the fragment rather than the activity, so the result comes back
                    // to this fragment's onActivityResult.
                    startActivityForResult(
                        intent,
                        START_AUTH_REQUEST
                    )
                }
            }
        }
    }

    /**
     * The five updatePic methods share one pattern. A null or empty URL hides the rounded frame
     * and shows the empty placeholder. Otherwise the image is loaded, then the frame is shown and
     * the placeholder hidden.
     */
    fun updatePic1(bean: QueryVerifyDetailInfoResponseBean) {
        if (bean.shopHeaderPicUrl.isNullOrEmpty()) {
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_head_layout).hide()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_head_empty).show()
        }else{
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_head).showImage(bean.shopHeaderPicUrl)
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_head_layout).show()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_head_empty).hide()
        }
    }

    fun updatePic2(bean: QueryVerifyDetailInfoResponseBean) {
        if (bean.cashierDeskPicUrl.isNullOrEmpty()) {
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_desk_layout).hide()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_desk_empty).show()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_desk).showImage(bean.cashierDeskPicUrl)
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_desk_layout).show()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_desk_empty).hide()
        }
    }

    fun updatePic3(bean: QueryVerifyDetailInfoResponseBean) {
        if (bean.businessPremisesPicUrl1.isNullOrEmpty()) {
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_inner1_layout).hide()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_inner1_empty).show()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_inner1).showImage(bean.businessPremisesPicUrl1)
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_inner1_layout).show()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_inner1_empty).hide()
        }
    }

    fun updatePic4(bean: QueryVerifyDetailInfoResponseBean) {
        if (bean.businessPremisesPicUrl2.isNullOrEmpty()) {
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_inner2_layout).hide()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_inner2_empty).show()
        }else{
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_inner2).showImage(bean.businessPremisesPicUrl2)
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_inner2_layout).show()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_inner2_empty).hide()
        }
    }

    fun updatePic5(bean: QueryVerifyDetailInfoResponseBean){
        if (bean.handheldIDCardPicUrl.isNullOrEmpty()) {
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_handheld_layout).hide()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_handheld_empty).show()
        }else{
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_handheld).showImage(bean.handheldIDCardPicUrl)
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_manage_photo_handheld_layout).show()
            requireView().findViewById<ImageView>(R.id.iv_manage_photo_handheld_empty).hide()
        }
    }

    /**
     * Each slot is independent of the others, so the order does not matter. All five use
     * requireView, so this must run only while the view exists.
     */
    fun updatePic(bean: QueryVerifyDetailInfoResponseBean) {
        updatePic1(bean)
        updatePic2(bean)
        updatePic3(bean)
        updatePic4(bean)
        updatePic5(bean)
    }

    /**
     * checkPicRemark takes precedence over checkRefuseMessage. The remark is tested with
     * isNullOrBlank and the refuse message with isNullOrEmpty. So a remark of "  " falls through
     * to the refuse message, while a refuse message of "  " is still shown. When both are absent,
     * the container keeps whatever state the caller left it in.
     */
    fun updateError(bean: QueryVerifyDetailInfoResponseBean) {
        if (!bean.checkPicRemark.isNullOrBlank()) {
            requireView().findViewById<LinearLayout>(R.id.ll_audit_remark_err).show()
            requireView().findViewById<TextView>(R.id.tv_audit_remark_err).setText(bean.checkPicRemark)
        } else if (bean.checkRefuseMessage.isNullOrEmpty()) {
            // do nothing
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_audit_remark_err).show()
            requireView().findViewById<TextView>(R.id.tv_audit_remark_err).setText(bean.checkRefuseMessage)
        }
    }

    /**
     * The state is stored before the view check, so a call made before the views exist is not
     * lost.
     */
    fun updateStatus(status: Int,bean: QueryVerifyDetailInfoResponseBean) {
        this.status = status
        this.bean = bean
        // views are not created yet
        if (view?.findViewById<TextView>(R.id.tv_head_pic_error) == null) {
            return
        }
        // A status outside the five constants, for example 0, changes no views, although it is
        // still stored above.
        when (status) {
            COMPANY_SHIMING -> {
                hideAllError()
                // The next button is hidden in this state, so the activity launch cannot be
                // reached from here.
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).setImageResource(R.drawable.is_auth3)
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).show()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_auth_back_small).hide()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).hide()
                updatePic(bean)
            }
            // This is the only state that shows the withdraw icon and text.
            COMPANY_IN_SHIMING -> {
                hideAllError()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).setImageResource(R.drawable.in_auth)
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).show()

                requireView().findViewById<TextView>(R.id.tv_manage_photo_auth_back_small).show()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_back_small).show()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).hide()
                // The listener is registered again on each call, capturing the bean current at
                // that call. activity!! throws if the fragment is detached when the icon is
                // clicked.
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_back_small).click {
                    CommonDialog(activity!!, R.style.UenCommonDialog, R.layout.hint_auth_back)
                        .handle(ManagePhotoIconWithdrawDialog(this@ManagePhotoFragment, bean))
                        .show()
                }
                // Uses the same dialog layout as the icon but a different handler class.
                requireView().findViewById<TextView>(R.id.tv_manage_photo_auth_back_small).click {
                    CommonDialog(activity!!, R.style.UenCommonDialog, R.layout.hint_auth_back)
                        .handle(ManagePhotoTextWithdrawDialog(this@ManagePhotoFragment, bean))
                        .show()
                }
                updatePic(bean)
            }
            // This state shows the next button with the resubmit text but no status badge.
            COMPANY_IN_SHIMING_CLICKED -> {
                hideAllError()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).hide()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_auth_back_small).hide()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).show()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).setText("重新提交")
                updatePic(bean)
            }
            // updateError must run after hideAllError; in the reverse order the remark it shows
            // would be hidden again.
            COMPANY_SHIMING_FAILED -> {
                hideAllError()
                updateError(bean)
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).setImageResource(R.drawable.auth_refused)
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).show()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_auth_back_small).hide()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).show()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).setText("重新提交")
                updatePic(bean)
            }
            // This state hides the badge and withdraw controls and shows the next button with the
            // apply text.
            COMPANY_SHIMING_NOT_FINISHED -> {
                hideAllError()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_status).hide()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_auth_back_small).hide()
                requireView().findViewById<ImageView>(R.id.iv_manage_photo_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).show()
                requireView().findViewById<TextView>(R.id.tv_manage_photo_next).setText("未开通，申请开通")
                updatePic(bean)
            }
        }

    }

}
