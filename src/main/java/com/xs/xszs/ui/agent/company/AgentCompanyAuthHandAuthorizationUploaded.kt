/*
 * Handles the handheld authorization upload result. A null or blank path is treated as failure and
 * changes nothing.
 */
package com.xs.xszs.ui.agent.company

import android.widget.TextView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundImageView
import com.talnevel.camera.CameraResult
import com.xs.template.ext.show
import com.xs.template.ext.showToast
import com.xs.template.widget.CustomToast

// 手持授权函上传回调
internal class AgentCompanyAuthHandAuthorizationUploaded(
    private val activity: AgentCompanyAuthActivity
) : (String?) -> Unit {
    override fun invoke(imagePath: String?) {
        if (!imagePath.isNullOrBlank()) {
            showToast("上传成功", CustomToast.SUCCESS)
            // Stores the returned path in handheldAuthorizationUrl and shows the bitmap held by
            // CameraResult. It then reveals the retransmit link and calls refreshBtn.
            activity.authViewModel.handheldAuthorizationUrl.value = imagePath
            activity.findViewById<RoundImageView>(R.id.iv_hand_authorization_pic)
                .setImageBitmap(CameraResult.bitmap)
            activity.findViewById<TextView>(R.id.tv_retransmission_hand_authorization)
                .show()
            activity.refreshBtn()
        }
    }
}
