// Stand-in for UpdateAppUtils (teprinciple UpdateAppUtils 2.3.3, JitPack only, not served): shows the update dialog
// (the custom layout with title, content and the two buttons), calls the cancel listener, and downloads the APK to
// the configured path, checking its signature MD5 against the installed app when asked.
package model

/** 更新的行为 */
data class UpdateConfig(
    var force: Boolean = false,
    var needCheckMd5: Boolean = false,
    var showNotification: Boolean = true,
    var notifyImgRes: Int = 0,
    var apkSavePath: String = "",
    var apkSaveName: String = ""
)
