/*
 * Scans codes through the capture base class's camera preview and viewfinder, and turns decoded
 * text into a result Intent for the caller. The overrides supply the viewfinder and preview views
 * and style the overlay; handleDecode receives each decoded string. Each decode either returns a
 * value through terminalPageScanCallback, which finishes the activity, or shows a toast and
 * restarts the preview after delayMS so scanning continues. The ScanCodeViewModel built in
 * onCreate is used by handleDecode for URL results.
 */
package com.xs.xszs.ui.code

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.talnevel.zxing.client.android.BaseCaptureActivity
import com.talnevel.zxing.client.android.ViewfinderView
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.utils.KLog
import extension.TAG

/**
 * 扫码页面
 */
class ScanCodeActivity : BaseCaptureActivity() {

    companion object {
        //传回值key
        const val KEY_RESULT = "result"

        //重新开始扫码的延时
        const val delayMS = 2000L
    }

    private lateinit var scanCodeModel: ScanCodeViewModel

    override fun getViewfinderView(): ViewfinderView = findViewById(R.id.customViewfinderView)

    override fun getSurfaceView(): SurfaceView = findViewById(R.id.previewView)

    /**
     * Copies the scan config's colours, prompt text and laser resource onto the viewfinder,
     * skipping any that are zero or null so the view keeps its own value.
     */
    override fun initViewfinderView(viewfinderView: ViewfinderView?) {
        if (null == scanConfig || scanConfig.cornerColor != 0) {
            viewfinderView?.cornerColor = scanConfig.cornerColor
        }
        if (scanConfig.promptText != null) {
            viewfinderView?.promptText = scanConfig.promptText
        }
        if (scanConfig.laserResId != 0) {
            viewfinderView?.laserResId = scanConfig.laserResId
        }
        if (null == scanConfig || scanConfig.maskColor != 0) {
            viewfinderView?.maskColor = scanConfig.maskColor
        }
        if (null == scanConfig || scanConfig.resultColor != 0) {
            viewfinderView?.resultColor = scanConfig.resultColor
        }
        if (null == scanConfig || scanConfig.laserColor != 0) {
            viewfinderView?.laserColor = scanConfig.laserColor
        }
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(R.layout.activity_scan_code)
        // AndroidViewModelFactory.create builds a new instance directly rather than through a
        // ViewModelStore, so the model is not kept across configuration changes.
        scanCodeModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(ScanCodeViewModel::class.java)
        // Runs once before any decode reaches scanCodeModel.
        scanCodeModel.init()
        findViewById<ImageView>(R.id.iv_left).click {
            finish()
        }
    }





    /**
     * 返回结果
     * @param resultHandleCode
     */
    private fun terminalPageScanCallback(resultHandleCode: String) {
        // The caller reads the decoded value under KEY_RESULT; finish delivers it with RESULT_OK.
        val intent = Intent()
        intent.putExtra(KEY_RESULT, resultHandleCode)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun handleDecode(result: String?) {
        KLog.d(TAG, "扫码结果：$result")
        // On null or blank text the preview restarts after delayMS (2000 ms), so the user can scan
        // again without reopening the page.
        if (result.isNullOrBlank()) {
            showToast("扫码失败，请重新扫码")
            restartPreviewAfterDelay(delayMS)
            return
        }
        // Any text not starting with "http" is returned unchanged.
        if (!result.startsWith("http")){
            terminalPageScanCallback(result)
            return
        }
        // For URLs the model is asked first; the devNo path below runs only when its type is not
        // 1.
        val result1 = scanCodeModel.handleDecode(result)
        //是终端号码
        if (result1.type == 1) {
            terminalPageScanCallback(result1.result)
            return
        }
        // Example: "a?devNo=ABC" splits into ["a", "ABC"], so index 1 is "ABC"; any text after a
        // second "?devNo=" is dropped. A null from handleScanCode leads to the toast and a
        // restart.
        if (result.contains("?devNo=")) {
            val splitResult = result.split("?devNo=")[1]
            KLog.d(TAG, "截取结果：$splitResult")
            val handleScanCode = scanCodeModel.handleScanCode(splitResult)
            KLog.d(TAG, "处理后的结果：$handleScanCode")
            if (handleScanCode != null) {
                terminalPageScanCallback(handleScanCode)
                return
            } else {
                showToast("请认准新闪二维码")
                restartPreviewAfterDelay(delayMS)
                return
            }
        } else {
            showToast("请认准新闪二维码")
            restartPreviewAfterDelay(delayMS)
            return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The camera driver is closed after the base class's own teardown.
        cameraManager.closeDriver()
    }


}
