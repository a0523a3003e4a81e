/*
 * Shows a merchant's business-license verification details and switches its badges, error notes
 * and action button according to a status code. A caller pushes data through updateStatus, which
 * stores the status and bean and, once the view exists, fills the text fields, takes the branch
 * for that status and then toggles the settlement-type-2 section. initView replays the stored
 * pair, so a call made before the view was created is not lost. Only the failed status reads
 * per-field review notes from a JSON string in the bean, while the other four named statuses clear
 * them through hideAllError. The action button starts AgentCompanyAuthActivity for a result, and a
 * successful return asks a ChangeVerifyInfoActivity host to call request().
 */
package com.xs.xszs.ui.agent.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundImageView
import com.kproduce.roundcorners.RoundRelativeLayout
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.template.ext.showImage
import com.xs.template.utils.KLog
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean
import com.xs.xszs.ui.agent.company.AgentCompanyAuthActivity
import com.xs.xszs.util.ScreenUtil
import com.xs.xszs.widget.CommonDialog
import org.json.JSONObject

/**
 * Keeps the last status and bean so they can be applied whenever the view becomes available. Every
 * view lookup goes through requireView(), so the private helpers must only run while the view
 * exists.
 */
class BusinessVerifyFragment : BaseFragment() {

    /**
     * If set before onCreateView runs, receives the inflated root under position 1. If it is
     * assigned later, this class never uses it.
     */
    var vp: ViewPagerForScrollView? = null
    /**
     * Current status code, compared against the companion constants in updateStatus and sent as
     * spotCheckStatus by the action button. It starts as COMPANY_SHIMING.
     */
    var status = COMPANY_SHIMING
    /**
     * Last data passed to updateStatus. It stays null until then, and while it is null initView
     * renders nothing.
     */
    var bean: QueryVerifyDetailInfoResponseBean? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to the request code used by the action button in initView, and only to
        // RESULT_OK. A cancelled return leaves the screen as it is.
        if (requestCode == START_AUTH_REQUEST && resultCode == Activity.RESULT_OK) {
            // The is-check is also false for null, so with any other host the result is ignored.
            if (activity != null && activity is ChangeVerifyInfoActivity) {
                (activity as ChangeVerifyInfoActivity).request()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_business_verify_fragment
    }

    /**
     * Parses bean.spotCheckRemark as a JSON object and shows one note per reviewed field. An empty
     * or null remark hides everything through hideAllError instead.
     */
    private fun updateErrorInfo(bean: QueryVerifyDetailInfoResponseBean) {
        if (bean.spotCheckRemark.isNullOrEmpty()) {
            hideAllError()
        } else {
            // A malformed remark is logged and treated as null, so every optString below yields
            // null and each note ends up hidden with its default spacing.
            val jsonObject = try {
                JSONObject(bean.spotCheckRemark!!)
            } catch (e: Exception) {
                KLog.e("商户详情", "数据解析失败${bean.spotCheckRemark}")
                null
            }
            // optString returns an empty string for a missing key, and the checks below treat
            // empty and null alike as no note.
            var entryRemark = jsonObject?.optString("entryRemark")//入驻备注
            var busLicPicRemark =
                jsonObject?.optString("busLicPicRemark")//营业执照图片审核详情
            var busLicNameRemark =
                jsonObject?.optString("busLicNameRemark")//营业执照名称审核详情
            var busLicNoRemark =
                jsonObject?.optString("busLicNoRemark")//营业执照编号审核详情
            var busLicDate =
                jsonObject?.optString("busLicDate")//营业执照日期审核详情
            var authorizationPicRemark =
                jsonObject?.optString("authorizationPicRemark")//授权书图片审核详情
            val newEntryRemark = jsonObject?.optString("newEntryRemark")//新审核说明详情
            var busLicPersonRemark =
                jsonObject?.optString("busLicPersonRemark")//营业执照人名称审核详情
            // A general entry note takes over: when present it is shown at the top and the six
            // per-field notes are blanked, so only it and the newEntryRemark box can appear. For
            // example, a remark with entryRemark x and busLicNoRemark y shows x at the top and
            // hides the code note.
            if (entryRemark.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_business_verify_top_error).hide()
            } else {
                requireView().findViewById<TextView>(R.id.tv_business_verify_top_error).show()
                requireView().findViewById<TextView>(R.id.tv_business_verify_top_error).text =
                    entryRemark
                busLicPersonRemark = ""
                busLicPicRemark = ""
                busLicNameRemark = ""
                busLicNoRemark = ""
                busLicDate = ""
                authorizationPicRemark = ""
            }

            //营业执照图片
            if (busLicPicRemark.isNullOrEmpty()) {
                // Each field follows one pattern: hide the note and restore the larger gap (31dp
                // here, 15dp for the divider lines), or show the note and shrink that gap (13dp
                // here, 7dp for the lines). These values match hideAllError, so switching a note
                // off gives the same spacing.
                requireView().findViewById<TextView>(R.id.tv_license_pic_error).hide()
                (requireView().findViewById<RelativeLayout>(R.id.tv_business_license_layout).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(31f)
                // requestLayout is needed because changing topMargin on the existing params object
                // does not by itself trigger a new layout pass.
                requireView().findViewById<RelativeLayout>(R.id.tv_business_license_layout)
                    .requestLayout()
            } else {
                requireView().findViewById<TextView>(R.id.tv_license_pic_error).show()
                requireView().findViewById<TextView>(R.id.tv_license_pic_error).text =
                    busLicPicRemark
                (requireView().findViewById<RelativeLayout>(R.id.tv_business_license_layout).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(13f)
                requireView().findViewById<RelativeLayout>(R.id.tv_business_license_layout)
                    .requestLayout()
            }


            //营业执照名称
            if (busLicNameRemark.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_business_license_error).hide()
                (requireView().findViewById<View>(R.id.verify_line1).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(15f)
                requireView().findViewById<View>(R.id.verify_line1).requestLayout()
            } else {
                requireView().findViewById<TextView>(R.id.tv_business_license_error).show()
                requireView().findViewById<TextView>(R.id.tv_business_license_error).text =
                    busLicNameRemark
                (requireView().findViewById<View>(R.id.verify_line1).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(7f)
                requireView().findViewById<View>(R.id.verify_line1).requestLayout()
            }

            //统一社会信用代码
            if (busLicNoRemark.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_unified_code_error).hide()
                (requireView().findViewById<View>(R.id.verify_line2).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(15f)
                requireView().findViewById<View>(R.id.verify_line2).requestLayout()
            } else {
                requireView().findViewById<TextView>(R.id.tv_unified_code_error).show()
                requireView().findViewById<TextView>(R.id.tv_unified_code_error).text =
                    busLicNoRemark
                (requireView().findViewById<View>(R.id.verify_line2).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(7f)
                requireView().findViewById<View>(R.id.verify_line2).requestLayout()
            }

            //法人代表：
            if (busLicPersonRemark.isNullOrEmpty()) {
                // With no person note, both possible targets (tv_delegate_error and
                // tv_id_name_error) are hidden, whatever the settlement type.
                requireView().findViewById<TextView>(R.id.tv_delegate_error).hide()
                (requireView().findViewById<View>(R.id.verify_line3).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(15f)
                requireView().findViewById<View>(R.id.verify_line3).requestLayout()
                requireView().findViewById<TextView>(R.id.tv_id_name_error).hide()
            } else {
                // For settlement type "2" the person note goes to the ID-name field instead, and
                // tv_delegate_error and the verify_line3 margin are left as they were.
                // updateStatus hides ll_delegate_name_root_layout for this type.
                if (bean.settleAccountType == "2") {
                    requireView().findViewById<TextView>(R.id.tv_id_name_error).show()
                    requireView().findViewById<TextView>(R.id.tv_id_name_error).text =
                        busLicPersonRemark
                } else {
                    requireView().findViewById<TextView>(R.id.tv_delegate_error).show()
                    requireView().findViewById<TextView>(R.id.tv_delegate_error).text =
                        busLicPersonRemark
                    (requireView().findViewById<View>(R.id.verify_line3).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        ScreenUtil.dp2px(7f)
                    requireView().findViewById<View>(R.id.verify_line3).requestLayout()
                }
            }

            //营业日期：
            if (busLicDate.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_date_duration_error).hide()
                (requireView().findViewById<View>(R.id.verify_line4).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(15f)
                requireView().findViewById<View>(R.id.verify_line4).requestLayout()
            } else {
                requireView().findViewById<TextView>(R.id.tv_date_duration_error).show()
                requireView().findViewById<TextView>(R.id.tv_date_duration_error).text =
                    busLicDate
                (requireView().findViewById<View>(R.id.verify_line4).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ScreenUtil.dp2px(7f)
                requireView().findViewById<View>(R.id.verify_line4).requestLayout()
            }

            // This check and the next use isNullOrBlank, so a whitespace-only note counts as
            // absent, unlike the isNullOrEmpty checks above. Neither of them touches margins.
            if (authorizationPicRemark.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.tv_power_attorney_err).hide()
            } else {
                requireView().findViewById<TextView>(R.id.tv_power_attorney_err).show()
                requireView().findViewById<TextView>(R.id.tv_power_attorney_err).text =
                    authorizationPicRemark
            }

            // newEntryRemark is not blanked by entryRemark, so it can appear alongside the top
            // note. The whole LinearLayout is toggled, while the text goes into its inner
            // TextView.
            if (newEntryRemark.isNullOrBlank()) {
                requireView().findViewById<LinearLayout>(R.id.ll_audit_remark_err).hide()
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_audit_remark_err).show()
                requireView().findViewById<TextView>(R.id.tv_audit_remark_err).text =
                    newEntryRemark
            }
        }
    }

    /**
     * Shows the license image from busLicPicUrl, or a placeholder when the URL is null or empty.
     * Afterwards exactly one of the two is visible.
     */
    private fun updatePic(bean: QueryVerifyDetailInfoResponseBean) {
        if (bean.busLicPicUrl.isNullOrEmpty()) {
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_license_layout).hide()
            requireView().findViewById<ImageView>(R.id.pic_license_empty).show()
        } else {
            requireView().findViewById<ImageView>(R.id.iv_license).showImage(bean.busLicPicUrl)
            requireView().findViewById<RoundRelativeLayout>(R.id.pic_license_layout).show()
            requireView().findViewById<ImageView>(R.id.pic_license_empty).hide()
        }
    }


    /**
     * Entry point for callers. It stores both arguments first and then renders, so it may be
     * called before the view exists.
     */
    fun updateStatus(status: Int, bean: QueryVerifyDetailInfoResponseBean) {
        this.status = status
        this.bean = bean
        // Uses the nullable view to test whether the layout is inflated yet. If not, it returns
        // right after storing, and initView later replays the stored status and bean.
        if (view?.findViewById<TextView?>(R.id.tv_license_pic_error) == null) {
            return
        }
        //营业执照名称
        requireView().findViewById<TextView>(R.id.tv_business_license_name).text =
            bean.busLicName
        //统一社会信用代码
        requireView().findViewById<TextView>(R.id.tv_unified_code_name).text =
            bean.busLicNum
        //法人代表
        requireView().findViewById<TextView>(R.id.tv_delegate_name).text =
            bean.shopPer
        //日期
        requireView().findViewById<TextView>(R.id.tv_date_duration_name).text =
            "${bean.busLicValidationStart} - ${bean.busLicValidation}"
        // Each named status sets the badge image, the withdraw icon and text, and the action
        // button. A value matching none of the constants skips this block, leaving those views as
        // an earlier call set them, while the texts above and the section below still update.
        when (status) {
            COMPANY_SHIMING -> {
                //已认证
                hideAllError()
                updatePic(bean)
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status)
                    .setImageResource(R.drawable.is_auth2)
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status).show()
                requireView().findViewById<ImageView>(R.id.iv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_verify_next).hide()
            }
            COMPANY_IN_SHIMING -> {
                //认证中
                hideAllError()
                updatePic(bean)
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status)
                    .setImageResource(R.drawable.in_auth)
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status).show()
                requireView().findViewById<ImageView>(R.id.iv_auth_back_small).show()
                requireView().findViewById<TextView>(R.id.tv_auth_back_small).show()
                requireView().findViewById<TextView>(R.id.tv_verify_next).hide()
                // The withdraw icon and the withdraw text open the same dialog layout with
                // different handlers, each given this fragment and the current bean. The listeners
                // are set again on every call with this status, capturing the bean of that call.
                requireView().findViewById<ImageView>(R.id.iv_auth_back_small).click {
                    val dialog =
                        CommonDialog(requireActivity(), R.style.UenCommonDialog, R.layout.hint_auth_back)
                    dialog.handle(BusinessVerifyIconWithdrawDialog(this, bean)).show()
                }
                requireView().findViewById<TextView>(R.id.tv_auth_back_small).click {
                    val dialog =
                        CommonDialog(requireActivity(), R.style.UenCommonDialog, R.layout.hint_auth_back)
                    dialog.handle(BusinessVerifyTextWithdrawDialog(this, bean)).show()
                }
            }
            // This is the only branch that shows per-field review notes; it calls updateErrorInfo
            // instead of hideAllError.
            COMPANY_SHIMING_FAILED -> {
                //认证失败
                updateErrorInfo(bean)
                updatePic(bean)
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status)
                    .setImageResource(R.drawable.auth_failed)
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status).show()
                requireView().findViewById<ImageView>(R.id.iv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_verify_next).show()
                // The button text differs between the failed, not-finished and clicked statuses,
                // but the same click handler from initView runs for all three.
                requireView().findViewById<TextView>(R.id.tv_verify_next).text =
                    "重新认证"
            }
            COMPANY_SHIMING_NOT_FINISHED -> {
                //未认证
                hideAllError()
                updatePic(bean)
                // No badge is shown here or in COMPANY_IN_SHIMING_CLICKED, so only the action
                // button's text tells these two apart.
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status).hide()
                requireView().findViewById<ImageView>(R.id.iv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_verify_next).show()
                requireView().findViewById<TextView>(R.id.tv_verify_next).text =
                    "未认证，立即完善"
            }
            COMPANY_IN_SHIMING_CLICKED-> {
                //认证中，已点击
                hideAllError()
                updatePic(bean)
                requireView().findViewById<ImageView>(R.id.iv_verify_auth_status).hide()
                requireView().findViewById<ImageView>(R.id.iv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_auth_back_small).hide()
                requireView().findViewById<TextView>(R.id.tv_verify_next).show()
                requireView().findViewById<TextView>(R.id.tv_verify_next).text =
                    "重新提交"
            }
        }
        //结算类型为2时显示非法人信息
        if (bean.settleAccountType == "2") {
            // Runs after the status branch for every status, including unmatched ones. Type "2"
            // shows the non-legal-person block with ID images, name, number and authorization
            // images, and hides the delegate row; any other value, including null, does the
            // reverse.
            requireView().findViewById<LinearLayout>(R.id.ll_private_no_legal_person).show()
            requireView().findViewById<LinearLayout>(R.id.ll_delegate_name_root_layout).hide()
            requireView().findViewById<RoundImageView>(R.id.iv_front_icon)
                .showImage(bean.nonPerFrontOfIdCard)
            requireView().findViewById<RoundImageView>(R.id.iv_back_icon)
                .showImage(bean.nonPerBackOfIdCard)
            // shopPer fills both the delegate name text above and this ID-name field.
            requireView().findViewById<EditText>(R.id.et_id_name).setText(bean.shopPer)
            requireView().findViewById<EditText>(R.id.et_id_no).setText(bean.certNo)
            requireView().findViewById<RoundImageView>(R.id.iv_authorization_pic)
                .showImage(bean.authorizationUrl)
            requireView().findViewById<RoundImageView>(R.id.iv_hand_authorization_pic)
                .showImage(bean.handheldAuthorizationUrl)
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_private_no_legal_person).hide()
            requireView().findViewById<LinearLayout>(R.id.ll_delegate_name_root_layout).show()
        }
    }

    /**
     * Shows the picture, name and code notes with reduced margins (13dp, 7dp, 7dp), and hides the
     * delegate note with its 15dp gap. It sets no note text.
     */
    private fun showAllError() {
        requireView().findViewById<TextView>(R.id.tv_license_pic_error).show()
        (requireView().findViewById<RelativeLayout>(R.id.tv_business_license_layout).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(13f)
        requireView().findViewById<TextView>(R.id.tv_business_license_error).show()
        (requireView().findViewById<View>(R.id.verify_line1).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(7f)
        requireView().findViewById<TextView>(R.id.tv_unified_code_error).show()
        (requireView().findViewById<View>(R.id.verify_line2).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(7f)
        requireView().findViewById<TextView>(R.id.tv_delegate_error).hide()
        (requireView().findViewById<View>(R.id.verify_line3).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(15f)
    }

    /**
     * Resets every per-field note to hidden with the default gaps (31dp for the license layout,
     * 15dp for the four lines), and also hides the top, power-of-attorney and audit-remark notes.
     * tv_id_name_error is not touched here.
     */
    private fun hideAllError() {
        requireView().findViewById<TextView>(R.id.tv_business_verify_top_error).hide()
        requireView().findViewById<TextView>(R.id.tv_license_pic_error).hide()
        (requireView().findViewById<RelativeLayout>(R.id.tv_business_license_layout).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(31f)
        requireView().findViewById<RelativeLayout>(R.id.tv_business_license_layout)
            .requestLayout()
        requireView().findViewById<TextView>(R.id.tv_business_license_error).hide()
        (requireView().findViewById<View>(R.id.verify_line1).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(15f)
        requireView().findViewById<View>(R.id.verify_line1).requestLayout()
        requireView().findViewById<TextView>(R.id.tv_unified_code_error).hide()
        (requireView().findViewById<View>(R.id.verify_line2).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(15f)
        requireView().findViewById<View>(R.id.verify_line2).requestLayout()
        requireView().findViewById<TextView>(R.id.tv_delegate_error).hide()
        (requireView().findViewById<View>(R.id.verify_line3).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(15f)
        requireView().findViewById<View>(R.id.verify_line3).requestLayout()
        requireView().findViewById<TextView>(R.id.tv_date_duration_error).hide()
        (requireView().findViewById<View>(R.id.verify_line4).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            ScreenUtil.dp2px(15f)
        requireView().findViewById<View>(R.id.verify_line4).requestLayout()
        requireView().findViewById<TextView>(R.id.tv_power_attorney_err).hide()
        requireView().findViewById<LinearLayout>(R.id.ll_audit_remark_err).hide()
    }


    /**
     * Lets the base class inflate the layout, then hands the root to vp under index 1 before
     * returning it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = super.onCreateView(inflater, container, savedInstanceState)
        if (vp != null) {
            vp?.setObjectForPosition(inflate, 1)
        }
        return inflate
    }

    /**
     * Replays data that arrived before the view existed, then wires up the action button.
     */
    override fun initView(view: View) {
        if (bean != null) {
            updateStatus(status, bean!!)
        }
        requireView().findViewById<TextView>(R.id.tv_verify_next).click {
            // Without arguments the button does nothing. With them, a missing shopId, shopName or
            // realName is passed on as a null extra, while shopProperty falls back to an empty
            // string.
            if (arguments != null) {
                val shopId = arguments?.getString("shopId")
                val shopName = arguments?.getString("shopName")
                // The argument key realName is forwarded under a different extra key,
                // userReallyName.
                val userReallyName = arguments?.getString("realName")
                val shopProperty = arguments?.getString("shopProperty") ?: ""
                val authIntent = Intent()
                authIntent.putExtra("process_type", "company_single")
                authIntent.putExtra("shopId", shopId)
                authIntent.putExtra("shopProperty", shopProperty)
                // The status is sent as decimal text; for example, COMPANY_SHIMING_FAILED becomes
                // "4".
                authIntent.putExtra("spotCheckStatus", status.toString())
                authIntent.putExtra("shopName", shopName)
                authIntent.putExtra("userReallyName", userReallyName)
                // Starting for a result with START_AUTH_REQUEST is what lets onActivityResult
                // recognise the return. With no attached activity the click is dropped.
                if (activity != null) {
                    authIntent.setClass(activity!!, AgentCompanyAuthActivity::class.java)
                    startActivityForResult(
                        authIntent,
                        START_AUTH_REQUEST
                    )
                }
            }
        }
    }

    /**
     * Holds the request code shared by initView and onActivityResult, and the status codes
     * updateStatus branches on. The codes are not declared in numeric order, so always compare
     * them by name.
     */
    companion object {
        const val START_AUTH_REQUEST = 0x0e
        /**
         * 已认证
         */
        const val COMPANY_SHIMING = 2

        /**
         * 认证中
         */
        const val COMPANY_IN_SHIMING = 5
        /**
         * 认证中，已点击
         */

        const val COMPANY_IN_SHIMING_CLICKED = 6

        /**
         * 未认证
         */
        const val COMPANY_SHIMING_NOT_FINISHED = 3

        /**
         * 认证失败
         */
        const val COMPANY_SHIMING_FAILED = 4
    }
}
