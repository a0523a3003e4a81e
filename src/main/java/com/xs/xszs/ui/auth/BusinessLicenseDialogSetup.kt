/*
 * Fills a bottom dialog's view for the business licence step. It replaces the image and caption
 * with the licence sample, then wires the album, camera and close controls. Each of those handlers
 * receives this same dialog, so any of them can dismiss it.
 */
package com.xs.xszs.ui.auth

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.htwt.xszs.R
import com.xs.template.ext.click
import com.xs.xszs.widget.BottomDialog

//使用并封装对话框
internal class BusinessLicenseDialogSetup(private val activity: BusinessAuthActivityV2) :
    Function2<BottomDialog, View, Unit> {
    /**
     * The view must contain all five ids; findViewById returns null for a missing id, and the
     * calls below would then fail.
     */
    override fun invoke(dialog: BottomDialog, v: View) {
        //获取view里的控件
        val albumId = v.findViewById<Button>(R.id.btn_auth_album)
        val cameraId = v.findViewById<Button>(R.id.btn_auth_camera)
        val dismissId = v.findViewById<ImageView>(R.id.iv_business_auth_dismiss)
        val imgId = v.findViewById<ImageView>(R.id.iv_business_pic_dialog)
        val textId = v.findViewById<TextView>(R.id.tv_dialog_business_auth)
        //替换view内容
        imgId.setImageResource(R.drawable.ic_business_license)
        textId.text = "营业执照示意图"
        //控件加载监听事件
        albumId.click(AlbumPickClick(activity, dialog))
        cameraId.click(CameraPickClick(activity, dialog))
        dismissId.click(DialogDismissClick(dialog))
    }
}
