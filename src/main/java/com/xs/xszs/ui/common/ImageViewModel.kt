/*
 * Uploads the camera's stored base64 image through the repository and passes the returned address
 * to a callback, or an empty string on error; it also builds a multipart key that embeds a file
 * name.
 */
package com.xs.xszs.ui.common

import androidx.lifecycle.ViewModel
import com.talnevel.camera.CameraResult
import com.xs.template.ext.apiCall
import com.xs.xszs.bean.UploadImageRequest
import com.xs.xszs.net.XsApiRepository

class ImageViewModel : ViewModel() {
    private val repoRepository = XsApiRepository()

    /**
     * Key "file" with name "a.jpg" gives file"; filename="a.jpg.
     */
    fun parseMapKey(key: String, fileName: String): String {
        return "${key}\"; filename=\"${fileName}"
    }

    /**
     * Uploads under the fixed name store.jpg.
     */
    fun uploadImageV2(onSuccess: (String) -> Unit) {
        apiCall(call = {
            repoRepository.uploadImageV2(UploadImageRequest(CameraResult.base64,  "store.jpg"))
        }, error = {
            onSuccess("")
        }) {
            // Joins url and path with no separator.
            onSuccess("${it?.url}${it?.path}")
        }
    }

    fun uploadImageV2(name: String, onSuccess: (String) -> Unit) {
        apiCall(call = {
            repoRepository.uploadImageV2(UploadImageRequest(CameraResult.base64, name))
        }, error = {
            onSuccess("")
        }) {
            onSuccess("${it?.url}${it?.path}")
        }
    }
}
