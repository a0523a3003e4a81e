/*
 * Runs PhotoUtil.takePhotoWithSystemIntent with request code 0, then passes the returned Uri
 * through the activity's uploadPictures and imageViewModel.uploadImageV2; the uploaded path goes
 * into cardModel.cardUrl, the addPubCardIv preview shows CameraResult.bitmap, and refreshBtn runs
 * last.
 */
package com.xs.xszs.ui.agent.company

import android.net.Uri
import android.widget.TextView
import com.htwt.xszs.R
import com.kproduce.roundcorners.RoundImageView
import com.talnevel.camera.CameraResult
import com.xs.xszs.util.PhotoUtil
import com.xs.xszs.widget.BottomDialog

// 拍照点击事件
internal class AgentCompanySettlementAlbumPickClick(
    private val activity: AgentCompanyAuthSettlementActivity,
    private val dialog: BottomDialog
) : (TextView) -> Unit {
    override fun invoke(it: TextView) {
        PhotoUtil.takePhotoWithSystemIntent(activity, 0) { path: Uri ->
            // 拍照回调路径
            activity.uploadPictures(path) {
                activity.imageViewModel.uploadImageV2("pubAccount.jpg") { path1: String? ->
                    activity.cardModel.cardUrl.value = path1
                    activity.findViewById<RoundImageView>(R.id.addPubCardIv)
                        .setImageBitmap(CameraResult.bitmap)
                    activity.refreshBtn()
                }
            }
        }
        // This runs once takePhotoWithSystemIntent returns, whether or not the upload callbacks
        // have fired yet.
        dialog.dismiss()
    }
}
