/*
 * Reacts to DownloadManager completion broadcasts by looking up the finished download's row and
 * toasting whether it succeeded.
 */
package com.xs.xszs.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.xs.template.ext.showToast

/**
 * 系统下载完成通知：提示成功或失败
 */
class DownloadCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
        // A missing id becomes -1. If the query finds no row, for example because the download was
        // removed, no toast is shown. Any status other than successful counts as failure, and use
        // closes the cursor.
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        dm.query(DownloadManager.Query().setFilterById(id))?.use {
            if (it.moveToFirst()) {
                val status = it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                if (status == DownloadManager.STATUS_SUCCESSFUL) showToast("下载完成，文件保存在 XsDownload 目录")
                else showToast("下载失败")
            }
        }
    }
}
