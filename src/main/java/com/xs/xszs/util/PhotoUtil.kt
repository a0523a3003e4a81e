/*
 * Starts the system camera or image picker. The camera result goes to the caller's
 * onActivityResult, while the picker result is caught by a PickFragment with no view, which
 * invokes the callback and removes itself.
 */
package com.xs.xszs.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 调用系统相册 / 相机取图
 */
object PhotoUtil {

    /** 拍照，结果写入 [uri]，由 activity 的 onActivityResult(requestCode) 处理 */
    fun takePhotoWithSystemIntent(activity: Activity, uri: Uri, requestCode: Int) {
        // With EXTRA_OUTPUT set, the camera writes the photo to uri, so the caller reads the file
        // there rather than from the result intent.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(intent, requestCode)
    }

    /** 从相册选图，选中后回调图片 uri */
    fun takePhotoWithSystemIntent(activity: Activity, requestCode: Int, func: (Uri) -> Unit) {
        // The activity must be a FragmentActivity or the cast throws. commitNow attaches the
        // fragment before it starts the picker, which a detached fragment cannot do.
        val fm = (activity as FragmentActivity).supportFragmentManager
        val fragment = PickFragment()
        fragment.requestCode = requestCode
        fragment.callback = func
        fm.beginTransaction().add(fragment, "PhotoUtil").commitNow()
        fragment.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), requestCode)
    }

    /** 无界面的取图 Fragment，接收相册结果后移除自身 */
    class PickFragment : Fragment() {
        var requestCode = 0
        var callback: ((Uri) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            val uri = data?.data
            // The callback runs only for a matching request code, RESULT_OK and a non-null uri.
            // The fragment removes itself in every case, and commitAllowingStateLoss lets that
            // happen even after state was saved.
            if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && uri != null) callback?.invoke(uri)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
