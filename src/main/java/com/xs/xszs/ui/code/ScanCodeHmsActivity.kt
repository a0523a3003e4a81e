/*
 * Scans codes with the HMS Scan Kit RemoteView and returns the decoded text to the caller as an
 * Intent result. onCreate builds the view model, then initView sets window flags and the handler,
 * then initHms builds the RemoteView, adds it to the rim1 container and wires its result callback.
 * The RemoteView gets no lifecycle of its own, so each activity lifecycle override forwards to it.
 * Results are posted to the main thread through mainHandler, throttled by VALID_SCAN_DURATION and
 * passed to handleDecode, which follows the same branches as ScanCodeActivity but on failure only
 * shows a toast.
 */
package com.xs.xszs.ui.code

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.htwt.xszs.R
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.ml.scan.HmsScan
import com.xs.template.ext.click
import com.xs.template.ext.showToast
import com.xs.template.utils.KLog
import com.xs.xszs.util.ScreenUtil
import com.xs.xszs.util.VibrateUtils
import extension.TAG

/**
 * 扫码页面
 */
class ScanCodeHmsActivity : Activity() {

    companion object {
        //传回值key
        const val KEY_RESULT = "result"

        //两次有效扫码之间的最小间隔
        const val VALID_SCAN_DURATION = 2000

        //华为扫码相关
        private const val SCAN_FRAME_SIZE = 300 // 扫描框大小
    }

    /**
     * Created in initView on the main thread, so posts from the scan callback run there.
     */
    private lateinit var mainHandler: Handler
    private var remoteView: RemoteView? = null
    /**
     * Time in ms of the last accepted scan; starting at 0 lets the first result pass, since
     * currentTime - 0 is far above 2000.
     */
    private var lastScanTime: Long = 0

    private lateinit var scanCodeModel: ScanCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_code_hms)
        scanCodeModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(ScanCodeViewModel::class.java)
        scanCodeModel.init()
        initView()
        initHms(savedInstanceState)
    }

    fun initView() {
        // Must run before initHms, because the result callback posts through this handler.
        mainHandler = Handler()

        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏，这将让您的应用内容显示在状态栏后边
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        findViewById<ImageView>(R.id.iv_left).click {
            finish()
        }
    }

    /**
     * 初始化华为扫码
     */
    @SuppressLint("NewApi")
    private fun initHms(savedInstanceState: Bundle?) {
        //获取屏幕密度
        val mDensity = resources.displayMetrics.density
        //获取屏幕宽高
        val screenWidth = resources.displayMetrics.widthPixels
        // The scan area is the full screen inset by ScreenUtil.dp2px(30f) on every side.
        val screenHeight = resources.displayMetrics.heightPixels
        //1 初始化扫描区域设置
        val rect = Rect()
        rect.left = ScreenUtil.dp2px(30f)
        rect.right = screenWidth - ScreenUtil.dp2px(30f)
        rect.top = ScreenUtil.dp2px(30f)
        rect.bottom = screenHeight - ScreenUtil.dp2px(30f)
        // ALL_SCAN_TYPE lets the view decode every supported code format.
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build()
        // 手动通过生命周期回调加载远程view。
        remoteView?.onCreate(savedInstanceState)
        // 设置扫描结果回调
        remoteView?.setOnResultCallback { result ->
            mainHandler.post {
                // Only the first code in the array is used; a null array, empty array or empty
                // originalValue is ignored.
                if (result != null && result.size > 0 && result[0] != null && !TextUtils.isEmpty(result[0].originalValue)) {
                    val currentTime = System.currentTimeMillis()
                    // Example: with lastScanTime at 10000, a result at 11500 (1500 ms later) is
                    // dropped and one at 12500 is handled. lastScanTime is set after handleDecode,
                    // so the gap counts from the end of handling.
                    if (currentTime - lastScanTime > VALID_SCAN_DURATION){
                        //震动提示
                        VibrateUtils.vibrate(this, 200)
                        handleDecode(result[0].originalValue)
                        lastScanTime = System.currentTimeMillis()
                    }
                }
            }
        }

        // 添加view
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // rim1 must be a FrameLayout in activity_scan_code_hms; the RemoteView fills it.
        val frameLayout: FrameLayout = findViewById(R.id.rim1)
        frameLayout.addView(remoteView, params)
    }

    /**
     * 返回结果
     * @param resultHandleCode
     */
    private fun terminalPageScanCallback(resultHandleCode: String) {
        val intent = Intent()
        // Uses ScanCodeActivity.KEY_RESULT, which holds the same "result" as this class's own key,
        // so callers read both scan pages the same way.
        intent.putExtra(ScanCodeActivity.KEY_RESULT, resultHandleCode)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun handleDecode(result: String?) {
        KLog.d(TAG, "扫码结果：$result")
        if (result.isNullOrBlank()) {
            // No preview restart is needed here; later callbacks past the time gate are tried
            // again.
            showToast("扫码失败，请重新扫码")
            return
        }
        // Text not starting with "http" is returned unchanged.
        if (!result.startsWith("http")){
            terminalPageScanCallback(result)
            return
        }
        val result1 = scanCodeModel.handleDecode(result)
        //是终端号码
        if (result1.type == 1) {
            terminalPageScanCallback(result1.result)
            return
        }
        if (result.contains("?devNo=")) {
            // Index 1 is the text after the first "?devNo="; contains above guarantees it exists.
            val splitResult = result.split("?devNo=")[1]
            KLog.d(TAG, "截取结果：$splitResult")
            val handleScanCode = scanCodeModel.handleScanCode(splitResult)
            KLog.d(TAG, "处理后的结果：$handleScanCode")
            if (handleScanCode != null) {
                // Success finishes the activity, so later callbacks have no page to return to.
                terminalPageScanCallback(handleScanCode)
            } else {
                showToast("请认准新闪二维码")
                return
            }
        } else {
            showToast("请认准新闪二维码")
            return
        }
    }


    /*---------------------------------生命管理-----------------------------*/
    override fun onStart() {
        // Each lifecycle override calls super first, then the matching RemoteView method; the
        // null-safe call skips it if initHms has not built the view.
        super.onStart()
        // 手动通过生命周期回调开始远程view。
        remoteView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        // 手动通过生命周期回调，恢复远程view。
        remoteView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // 手动通过生命周期回调来暂停远程view。
        remoteView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        // 手动通过生命周期回调来停止远程view。
        remoteView?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 手动通过生命周期回调销毁远程view。
        remoteView?.onDestroy()
    }

}
