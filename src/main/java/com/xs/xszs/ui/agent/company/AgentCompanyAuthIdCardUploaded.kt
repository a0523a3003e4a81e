/*
 * Handles the ID card upload result. On success it copies what smallAuthViewModel holds into the
 * form's view model, keyed by photoType. Front ("2") fills image, name, number and address and
 * writes name and number into their text fields. Back ("3") fills image and validity dates. On
 * failure nothing changes.
 */
package com.xs.xszs.ui.agent.company

import android.widget.EditText
import android.widget.TextView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundImageView
import com.talnevel.camera.CameraResult
import com.xs.template.ext.hide
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast

// 身份证照片上传回调
internal class AgentCompanyAuthIdCardUploaded(
    private val activity: AgentCompanyAuthActivity
) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        if (b) {
            showToast("上传成功", CustomToast.SUCCESS)
            when (activity.photoType) {
                "2" -> {
                    //正面
                    activity.authViewModel.nonPerFrontOfIdCard.value =
                        activity.smallAuthViewModel.frontOfIdCard.value
                    activity.authViewModel.shopPer.value =
                        activity.smallAuthViewModel.userRealName.value
                    activity.authViewModel.certNo.value =
                        activity.smallAuthViewModel.idNo.value
                    activity.authViewModel.certNoAddress.value =
                        activity.smallAuthViewModel.certAddress.value
                    activity.findViewById<RoundImageView>(R.id.iv_front_icon)
                        .setImageBitmap(CameraResult.bitmap)
                    activity.findViewById<TextView>(R.id.tv_front_upload)
                        .setText("重新上传")
                    activity.findViewById<TextView>(R.id.tv_front)
                        .hide()
                    // Name and number are written into the text fields from the view model values
                    // that were just copied.
                    activity.findViewById<EditText>(R.id.et_id_name)
                        .setText(activity.authViewModel.shopPer.value)
                    activity.findViewById<EditText>(R.id.et_id_no)
                        .setText(activity.authViewModel.certNo.value)
                }
                "3" -> {
                    //反面
                    activity.authViewModel.nonPerBackOfIdCard.value =
                        activity.smallAuthViewModel.backOfIdCard.value
                    activity.authViewModel.certNoValidationStart.value =
                        activity.smallAuthViewModel.certStartTime.value
                    activity.authViewModel.certNoValidation.value =
                        activity.smallAuthViewModel.certEndTime.value
                    activity.findViewById<RoundImageView>(R.id.iv_back_icon)
                        .setImageBitmap(CameraResult.bitmap)
                    activity.findViewById<TextView>(R.id.tv_back_upload)
                        .setText("重新上传")
                    activity.findViewById<TextView>(R.id.tv_back)
                        .hide()
                }
            }
            // refreshBtn runs for any photoType once b is true, including a value matching neither
            // branch.
            activity.refreshBtn()
        }
    }
}
