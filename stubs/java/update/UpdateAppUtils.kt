// Stand-in for UpdateAppUtils (teprinciple UpdateAppUtils 2.3.3, JitPack only, not served): shows the update dialog
// (the custom layout with title, content and the two buttons), calls the cancel listener, and downloads the APK to
// the configured path, checking its signature MD5 against the installed app when asked.
package update

import android.content.Context
import android.content.Intent
import listener.Md5CheckResultListener
import listener.UpdateCancelListener
import model.UiConfig
import model.UpdateConfig

object UpdateAppUtils {
    internal var apkUrl: String = ""
    internal var updateTitle: CharSequence = ""
    internal var updateContent: CharSequence = ""
    internal var updateConfig = UpdateConfig()
    internal var uiConfig = UiConfig()
    internal var updateCancelListener: UpdateCancelListener? = null
    internal var md5CheckResultListener: Md5CheckResultListener? = null

    @JvmStatic
    fun getInstance() = this

    fun apkUrl(apkUrl: String) = apply { this.apkUrl = apkUrl }

    fun updateTitle(title: CharSequence) = apply { this.updateTitle = title }

    fun updateContent(content: CharSequence) = apply { this.updateContent = content }

    fun updateConfig(config: UpdateConfig) = apply { this.updateConfig = config }

    fun uiConfig(config: UiConfig) = apply { this.uiConfig = config }

    fun setUpdateCancelListener(listener: UpdateCancelListener?) = apply { this.updateCancelListener = listener }

    fun setMd5CheckResultListener(listener: Md5CheckResultListener?) = apply { this.md5CheckResultListener = listener }

    /** 打开更新弹窗 */
    fun update() {
        val context = GlobalContextProvider.appContext ?: currentApplication() ?: return
        context.startActivity(Intent(context, UpdateAppActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** 没有经过 GlobalContextProvider 启动时（例如 provider 未创建），取当前进程的 Application */
    private fun currentApplication(): Context? = try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun clearListener() {
        updateCancelListener = null
        md5CheckResultListener = null
    }
}
