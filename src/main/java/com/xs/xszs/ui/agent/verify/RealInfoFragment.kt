/*
 * Shows a real-name verification record: holder name, masked ID number, address and validity
 * dates, plus a status icon and an action label picked by an integer status code. updateStatus may
 * be called before the view exists, in which case it only stores the status and bean, and initView
 * replays them once the layout is inflated. When vp is set, onCreateView registers the new view
 * with it at position 0. A successful activity result asks a hosting ChangeVerifyInfoActivity to
 * request fresh data.
 */
package com.xs.xszs.ui.agent.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.htwt.xszs.R
import com.xs.template.base.BaseFragment
import com.xs.template.ext.click
import com.xs.template.ext.hide
import com.xs.template.ext.show
import com.xs.xszs.bean.QueryVerifyDetailInfoResponseBean
import com.xs.xszs.util.checkSensitive

/**
 * 实名认证信息
 */
class RealInfoFragment : BaseFragment() {
    /**
     * Holds one of the companion status codes and defaults to 0, which is SMALL_SHIMING.
     */
    var status = 0
    var vp : ViewPagerForScrollView? = null
    /**
     * Kept so that initView can render data supplied before the view was created.
     */
    var bean : QueryVerifyDetailInfoResponseBean? = null

    /**
     * A status outside these six values matches no branch in updateStatus, so the icon and action
     * label keep whatever state they already had.
     */
    companion object {
        const val SMALL_SHIMING = 0 //小微企业已完成实名
        const val SMALL_NOT_SHIMING = 1 //需进行实名认证
        const val COMPANY_SHIMING = 2 //企业已完成实名认证
        const val COMPANY_SHIMING_NOT_FINISHED = 3 //需完成企业实名
        const val COMPANY_SHIMING_FAILED = 4 //实名认证失败
        const val COMPANY_IN_SHIMING = 5 //实名认证审核中
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_real_info_fragment
    }

    override fun initView(view: View) {
        // Replays data stored by an earlier updateStatus call; nothing is drawn if no bean was
        // stored.
        bean?.let { updateStatus(status, it) }
        requireView().findViewById<TextView>(R.id.tv_real_name_next).click {
        }
    }

    fun updateStatus(status : Int, bean : QueryVerifyDetailInfoResponseBean) {
        this.status = status
        this.bean = bean
        // Until the layout is inflated, this method only records its arguments and returns;
        // initView draws them later.
        if (view?.findViewById<ImageView>(R.id.iv_real_name_auth_status) == null) {
            return
        }
        // Null or empty fields are shown as an empty string rather than left with their previous
        // text.
        requireView().findViewById<TextView>(R.id.tv_auth_name).text = if (bean.realName.isNullOrEmpty()) "" else bean.realName!!.checkSensitive()
        requireView().findViewById<TextView>(R.id.tv_auth_id).text = if (bean.idNo.isNullOrEmpty()) "" else {
            // A 10-character number has an empty middle, so eight asterisks are inserted without
            // removing anything. An 18-character one has its 8 middle characters replaced. Numbers
            // shorter than 10 are shown as they are.
            val idNo = bean.idNo!!
            // 隐藏证件号中间部分，保留前6位和后4位
            if (idNo.length >= 10) idNo.replaceRange(6, idNo.length - 4, "********").toString() else idNo
        }
        requireView().findViewById<TextView>(R.id.tv_address).text = if (bean.certAddress.isNullOrEmpty()) "" else bean.certAddress
        requireView().findViewById<TextView>(R.id.tv_valid_time).text = if (bean.certStartTime.isNullOrEmpty()) "" else bean.certStartTime
        requireView().findViewById<TextView>(R.id.tv_invalid_time).text = if (bean.certEndTime.isNullOrEmpty()) "" else bean.certEndTime
        // Both verified codes show the done icon and hide the action label. Both unfinished codes,
        // and the failed code, show an icon and the label with different text.
        when (status) {
            SMALL_SHIMING, COMPANY_SHIMING -> {
                requireView().findViewById<ImageView>(R.id.iv_real_name_auth_status).setImageResource(R.drawable.is_authed)
                requireView().findViewById<ImageView>(R.id.iv_real_name_auth_status).show()
                requireView().findViewById<TextView>(R.id.tv_real_name_next).hide()
            }
            SMALL_NOT_SHIMING, COMPANY_SHIMING_NOT_FINISHED -> {
                requireView().findViewById<ImageView>(R.id.iv_real_name_auth_status).setImageResource(R.drawable.is_not_authed)
                requireView().findViewById<ImageView>(R.id.iv_real_name_auth_status).show()
                requireView().findViewById<TextView>(R.id.tv_real_name_next).show()
                requireView().findViewById<TextView>(R.id.tv_real_name_next).text = "未完成，立即完善"
            }
            // During review, the icon and the action label are both hidden.
            COMPANY_IN_SHIMING -> {
                requireView().findViewById<ImageView>(R.id.iv_real_name_auth_status).hide()
                requireView().findViewById<TextView>(R.id.tv_real_name_next).hide()
            }
            COMPANY_SHIMING_FAILED -> {
                requireView().findViewById<ImageView>(R.id.iv_real_name_auth_status).setImageResource(R.drawable.auth_failed)
                requireView().findViewById<ImageView>(R.id.iv_real_name_auth_status).show()
                requireView().findViewById<TextView>(R.id.tv_real_name_next).show()
                requireView().findViewById<TextView>(R.id.tv_real_name_next).text = "重新认证"
            }
        }

        // With no arguments or no forSmall flag, the extra section stays hidden.
        if (arguments?.getBoolean("forSmall", false) == true) {
            requireView().findViewById<View>(R.id.smallExpandView).show()
        } else {
            requireView().findViewById<View>(R.id.smallExpandView).hide()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Registration happens on every view creation, so a recreated view replaces the one stored
        // for position 0.
        if (vp != null) {
            vp!!.setObjectForPosition(view, 0)
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result triggers a refresh, and only when the host is a
        // ChangeVerifyInfoActivity.
        if (resultCode == Activity.RESULT_OK) {
            //刷新数据
            if (activity != null && activity is ChangeVerifyInfoActivity) {
                (activity as ChangeVerifyInfoActivity).request()
            }
        }
    }
}
