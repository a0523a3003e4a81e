/*
 * Queues downloads with the system DownloadManager and cancels them by the id that enqueue
 * returns. The same id arrives with the completion broadcast.
 */
package com.xs.xszs.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * 系统下载管理：下载到外部存储 XsDownload 目录
 */
object UenUtils {

    fun downloadFile(context: Context, url: String, fileName: String): Long {
        // The file goes to XsDownload/fileName under the external storage root, and the
        // notification stays visible during and after the download.
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationUri(Uri.fromFile(java.io.File(Environment.getExternalStorageDirectory(), "XsDownload/$fileName")))
        return downloadManager(context).enqueue(request)
    }

    /** 取消并移除正在进行的下载 */
    fun clearCurrentTask(context: Context, downloadId: Long) {
        downloadManager(context).remove(downloadId)
    }

    private fun downloadManager(context: Context) =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
}
