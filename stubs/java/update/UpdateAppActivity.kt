// Stand-in for UpdateAppUtils (teprinciple UpdateAppUtils 2.3.3, JitPack only, not served): shows the update dialog
// (the custom layout with title, content and the two buttons), calls the cancel listener, and downloads the APK to
// the configured path, checking its signature MD5 against the installed app when asked.
package update

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/** 更新弹窗：标题、内容、取消和更新两个按钮；更新时把 APK 下载到设置的路径 */
class UpdateAppActivity : Activity() {
    private val main = Handler(Looper.getMainLooper())
    private lateinit var sureBtn: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ui = UpdateAppUtils.uiConfig
        val layoutId = ui.customLayoutId
        setFinishOnTouchOutside(false)
        // Any uiType other than CUSTOM, and CUSTOM without a layout id, gets the bare linear
        // layout built below, whereas the library draws its own styled layouts for its built-in
        // types.
        if (ui.uiType != "CUSTOM" || layoutId == null) {
            setContentView(simpleLayout())
            return
        }
        val root = layoutInflater.inflate(layoutId, null)
        setContentView(root)
        root.findViewById<TextView>(id("tv_update_title"))?.text = UpdateAppUtils.updateTitle
        root.findViewById<TextView>(id("tv_update_content"))?.text = UpdateAppUtils.updateContent
        val cancelBtn = root.findViewById<TextView>(id("btn_update_cancel"))
        sureBtn = root.findViewById<TextView>(id("btn_update_sure"))!!
        cancelBtn?.text = ui.cancelBtnText
        sureBtn.text = ui.updateBtnText
        cancelBtn?.visibility = if (UpdateAppUtils.updateConfig.force) View.GONE else View.VISIBLE
        cancelBtn?.setOnClickListener {
            UpdateAppUtils.updateCancelListener?.cancel()
            finish()
        }
        sureBtn.setOnClickListener { download() }
    }

    private fun id(name: String) = resources.getIdentifier(name, "id", packageName)

    private fun simpleLayout(): View {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER_HORIZONTAL
        val pad = (20 * resources.displayMetrics.density).toInt()
        layout.setPadding(pad, pad, pad, pad)
        val title = TextView(this).apply { textSize = 18f }
        val content = TextView(this)
        val cancel = Button(this)
        val sure = Button(this)
        layout.addView(title)
        layout.addView(content)
        layout.addView(cancel)
        layout.addView(sure)
        title.text = UpdateAppUtils.updateTitle
        content.text = UpdateAppUtils.updateContent
        cancel.text = UpdateAppUtils.uiConfig.cancelBtnText
        cancel.visibility = if (UpdateAppUtils.updateConfig.force) View.GONE else View.VISIBLE
        cancel.setOnClickListener {
            UpdateAppUtils.updateCancelListener?.cancel()
            finish()
        }
        sure.text = UpdateAppUtils.uiConfig.updateBtnText
        sure.setOnClickListener { download() }
        sureBtn = sure
        return layout
    }

    override fun onBackPressed() {
        if (UpdateAppUtils.updateConfig.force) return
        UpdateAppUtils.updateCancelListener?.cancel()
        super.onBackPressed()
    }

    /** 下载到 apkSavePath/apkSaveName.apk，下载完校验（需要时）后安装 */
    private fun download() {
        val config = UpdateAppUtils.updateConfig
        val url = UpdateAppUtils.apkUrl
        val dir = File(config.apkSavePath.ifBlank { getExternalFilesDir("apk")?.absolutePath ?: filesDir.absolutePath })
        val file = File(dir, "${config.apkSaveName.ifBlank { packageName }}.apk")
        sureBtn.isEnabled = false
        // The APK is streamed on a bare thread, with progress shown only in the button text;
        // unlike the library, this stub shows no download notification.
        Thread {
            val ok = try {
                dir.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 30000
                val total = connection.contentLength
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0) {
                                val percent = (done * 100 / total).toInt()
                                main.post { sureBtn.text = "下载中 $percent%" }
                            }
                        }
                    }
                }
                connection.disconnect()
                true
            } catch (e: Exception) {
                false
            }
            main.post { downloaded(ok, file) }
        }.start()
    }

    private fun downloaded(ok: Boolean, file: File) {
        sureBtn.isEnabled = true
        if (!ok) {
            sureBtn.text = "下载失败，点击重试"
            return
        }
        sureBtn.text = UpdateAppUtils.uiConfig.updateBtnText
        if (UpdateAppUtils.updateConfig.needCheckMd5) {
            val same = signatureMd5(file.absolutePath) != null && signatureMd5(file.absolutePath) == installedSignatureMd5()
            UpdateAppUtils.md5CheckResultListener?.onResult(same)
            if (!same) return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // 没有能安装的程序
        }
        if (!UpdateAppUtils.updateConfig.force) finish()
    }

    @Suppress("DEPRECATION")
    private fun signatureMd5(apkPath: String): String? {
        val info = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return null
        return info.signatures?.firstOrNull()?.let { md5(it.toByteArray()) }
    }

    @Suppress("DEPRECATION")
    private fun installedSignatureMd5(): String? = try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
            ?.let { md5(it.toByteArray()) }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    private fun md5(bytes: ByteArray) =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
