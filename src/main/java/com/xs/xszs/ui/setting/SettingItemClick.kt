/*
 * Handles a tap on one settings row by matching the row bean's title against localized string
 * resources and opening the matching screen. Password rows open SettingOrForgetPasswordActivity
 * with a type extra, the two agreement rows open WfmWebviewActivity with a URL from H5UrlRouter
 * and a visible title bar, and the logout row hands control to the activity's exit dialog.
 */
package com.xs.xszs.ui.setting

import android.widget.LinearLayout
import android.widget.TextView

import com.xs.xszs.base.H5UrlRouter
import com.xs.xszs.base.UrlEnum
import com.xs.xszs.bean.ItemSettingBean
import com.xs.xszs.ui.setting.password.ChangePasswordActivity
import com.xs.xszs.ui.setting.password.SettingOrForgetPasswordActivity
import com.xs.xszs.webview.WfmWebviewActivity

import org.jetbrains.anko.startActivity

internal class SettingItemClick(
    private val bean: ItemSettingBean,
    private val activity: SettingActivity,
    private val tvSettingContent: TextView?
) : (LinearLayout) -> Unit {

    override fun invoke(it: LinearLayout) {
        // Branches are chosen by the displayed title text, so the first matching string wins and a
        // title equal to none of these resources does nothing.
        when (bean.settingTitle) {
            activity.resources.getString(com.htwt.xszs.R.string.setting_change_login_pwd) -> activity.startActivity<ChangePasswordActivity>()
            // The type extra tells the password screen which flow to run: 1 for set, 2 for forget
            // and 3 for change of the money password.
            activity.resources.getString(com.htwt.xszs.R.string.setting_forget_money_pwd) -> activity.startActivity<SettingOrForgetPasswordActivity>(
                "KEY_SETTING_OR_FORGET_PASSWORD_TYPE" to 2
            )
            activity.resources.getString(com.htwt.xszs.R.string.setting_change_money_pwd) -> activity.startActivity<SettingOrForgetPasswordActivity>(
                "KEY_SETTING_OR_FORGET_PASSWORD_TYPE" to 3
            )
            activity.resources.getString(com.htwt.xszs.R.string.setting_set_money_pwd) -> activity.startActivity<SettingOrForgetPasswordActivity>(
                "KEY_SETTING_OR_FORGET_PASSWORD_TYPE" to 1
            )
            // The same resource string is both the match key and the web view's title.
            activity.resources.getString(com.htwt.xszs.R.string.setting_privacy_agreement) -> activity.startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(UrlEnum.PRIVACY_POLICY),
                "show_title_bar" to true,
                "SHOW_TITLE_CONTENT" to activity.resources.getString(com.htwt.xszs.R.string.setting_privacy_agreement)
            )
            activity.resources.getString(com.htwt.xszs.R.string.setting_privacy_agreement2) ->activity.startActivity<AgreementActivity>()
            activity.resources.getString(com.htwt.xszs.R.string.setting_user_agreement) -> activity.startActivity<WfmWebviewActivity>(
                "url" to H5UrlRouter.url(UrlEnum.USER_AGREEMENT),
                "show_title_bar" to true,
                "SHOW_TITLE_CONTENT" to activity.resources.getString(com.htwt.xszs.R.string.setting_user_agreement)
            )
            // The version row is matched so that it takes no action.
            activity.resources.getString(com.htwt.xszs.R.string.setting_app_version) ->{
            }
            // Logout only shows the dialog; the actual logout runs in the dialog's confirm
            // handler.
            activity.resources.getString(com.htwt.xszs.R.string.setting_logout) -> activity.exitDialog()
        }

    }
}
