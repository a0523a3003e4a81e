/*
 * Stores the uploaded path, null included, in cardModel.cardUrl, shows CameraResult.bitmap in
 * addPubCardIv and calls refreshBtn, the same steps the code-0 upload callback performs.
 */
package com.xs.xszs.ui.agent.company

import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundImageView
import com.talnevel.camera.CameraResult

//  打开摄像头照照片 回调
internal class AgentCompanySettlementCameraPhotoUploaded(
    private val activity: AgentCompanyAuthSettlementActivity
) : (String?) -> Unit {
    override fun invoke(path1: String?) {
        activity.cardModel.cardUrl.value = path1
        activity.findViewById<RoundImageView>(R.id.addPubCardIv)
            .setImageBitmap(CameraResult.bitmap)
        activity.refreshBtn()
    }
}
