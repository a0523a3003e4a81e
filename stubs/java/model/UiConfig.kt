// Stand-in for UpdateAppUtils (teprinciple UpdateAppUtils 2.3.3, JitPack only, not served): shows the update dialog
// (the custom layout with title, content and the two buttons), calls the cancel listener, and downloads the APK to
// the configured path, checking its signature MD5 against the installed app when asked.
package model

/** 弹窗的样式：uiType 为 CUSTOM 时用 customLayoutId */
data class UiConfig(
    var uiType: String = "SIMPLE",
    var customLayoutId: Int? = null,
    var cancelBtnText: CharSequence = "暂不更新",
    var updateBtnText: CharSequence = "立即更新"
)
