/*
 * Shows a settings list whose rows depend on the user's role and on whether a withdrawal password
 * is set. initView sets the title and attaches adapterTop to the RecyclerView, and every onResume
 * calls checkIsWithDrawPwd. That method asks XsApiRepository for the password state, rebuilds
 * settingItemList and passes it to adapterTop.setData. The adapter turns each ItemSettingBean's
 * flags into view visibility and gravity, and attaches a SettingItemClick to each row. exitDialog
 * shows a logout confirmation dialog, and getAppVersionCode reads the installed version code.
 */
package com.xs.xszs.ui.setting

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.template.base.UenBaseActivity
import com.xs.template.config.AppConfig
import com.xs.template.ext.apiCall
import com.xs.template.ext.click
import com.xs.template.utils.KLog
import com.xs.xszs.bean.ItemSettingBean
import com.xs.xszs.net.XsApiRepository
import com.xs.xszs.util.isSalesmanRole
import com.xs.xszs.widget.CommonDialog

class SettingActivity: UenBaseActivity() {
    /**
     * Cleared and refilled in place on every password-state result, and this same instance is what
     * adapterTop.setData receives.
     */
    private var settingItemList: MutableList<ItemSettingBean> = arrayListOf()
    /**
     * Created once per activity instance and reused for every password-state query.
     */
    private val repoRepository: XsApiRepository = XsApiRepository()

    /**
     * The list is empty until checkIsWithDrawPwd's callbacks fill it and push it to adapterTop.
     */
    override fun initView() {
        setTitleText("设置")
        initRecyclerView()
    }

    /**
     * Runs with no loading indicator and no toast. For a non-salesman, "Y" gives 6 rows (login
     * pwd, forget, change, privacy, version, logout), "N" gives 5 (set replaces forget and
     * change), and an error gives 7. For a salesman every outcome gives the same 4 rows. Any reply
     * other than "Y" or "N" runs neither branch, so the previous list stays on screen.
     */
    private fun checkIsWithDrawPwd() {
        apiCall(showLoading = false,
            isToast = false,
            call = {
                repoRepository.isWithDrawPwd()
            }, success = {
                KLog.e("需要根据接口状态进行判断$it")
                // "Y": withdrawal password already set, "N": not set yet
                if (it == "Y") {
                    settingItemList.clear()
                    settingItemList.clear()
                    // In this branch and in the other two, the salesman row set never includes a
                    // withdrawal-password row.
                    if (isSalesmanRole()) {
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_login_pwd)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_privacy_agreement2)))
                        // The content is built as "V" plus AppConfig.clientVersion, for example
                        // "V1.2.0". isShowContent=false makes the binder hide it and blank its
                        // text, but the string still travels in the bean to SettingItemClick.
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_app_version),
                            content = "V" + AppConfig.clientVersion, isShowContent = false, isShowImg = true))
                        // Logout is always the last row, with its title centred and no content
                        // text.
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_logout),
                            isTitleCenter = true, isShowContent = false))
                    } else {
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_login_pwd)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_forget_money_pwd)))
                        // With isShowPadding12Dp=false, the binder shows the 2px divider instead
                        // of the 12dp spacer above this row, so it sits close to the forget row.
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_money_pwd),
                            isShowPadding12Dp = false))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_privacy_agreement2)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_app_version),
                            content = "V" + AppConfig.clientVersion, isShowContent = false, isShowImg = true))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_logout),
                            isTitleCenter = true, isShowContent = false))
                    }
                    adapterTop.setData(settingItemList)
                } else if (it == "N") {
                    // The "not set" state: a non-salesman gets a single set-password row in place
                    // of the forget and change rows.
                    settingItemList.clear()
                    if (isSalesmanRole()) {
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_login_pwd)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_privacy_agreement2)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_app_version),
                            content = "V" + AppConfig.clientVersion, isShowContent = false, isShowImg = true))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_logout),
                            isTitleCenter = true, isShowContent = false))
                    } else {
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_login_pwd)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_set_money_pwd)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_privacy_agreement2)))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_app_version),
                            content = "V" + AppConfig.clientVersion, isShowContent = false, isShowImg = true))
                        settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_logout),
                            isTitleCenter = true, isShowContent = false))
                    }
                    adapterTop.setData(settingItemList)
                }
            }, error = {
                settingItemList.clear()
                if (isSalesmanRole()) {
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_login_pwd)))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_privacy_agreement2)))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_app_version),
                        content = "V" + AppConfig.clientVersion, isShowContent = false, isShowImg = true))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_logout),
                        isTitleCenter = true, isShowContent = false))
                } else {
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_login_pwd)))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_forget_money_pwd)))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_change_money_pwd),
                        isShowPadding12Dp = false))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_set_money_pwd)))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_privacy_agreement2)))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_app_version),
                        content = "V" + AppConfig.clientVersion, isShowContent = false, isShowImg = true))
                    settingItemList.add(ItemSettingBean(resources.getString(R.string.setting_logout),
                        isTitleCenter = true, isShowContent = false))
                }
                adapterTop.setData(settingItemList)
            })
    }

    /**
     * The layout manager is set before the adapter. Both lookups resolve the same rv_setting view
     * from activity_setting.
     */
    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_setting).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_setting).adapter = adapterTop
    }

    /**
     * A property initializer, so it exists as soon as the activity is constructed, before initView
     * or any API callback uses it.
     */
    private val adapterTop = object : BaseAdapter<ItemSettingBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_setting
        }

        // Each visual property is written in both branches because holders are recycled. Skipping
        // a branch would let gravity or visibility carry over from whichever row last used this
        // holder.
        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: ItemSettingBean) {
            val setting_title = holder.getView<TextView>(R.id.tv_setting_title)
            setting_title?.text = t.settingTitle
            // Only rows with isTitleCenter set, which here means only the logout row, get centred
            // text. All others are reset to left-aligned.
            if (t.isTitleCenter) {
                setting_title?.gravity = Gravity.CENTER
            } else {
                setting_title?.gravity = Gravity.LEFT
            }
            val settingContent: TextView? = holder.getView<TextView>(R.id.tv_setting_content)
            if (t.isShowContent) {
                settingContent?.visibility = View.VISIBLE
                settingContent?.text = t.content
            } else {
                settingContent?.visibility = View.GONE
                // The text is blanked as well, so a recycled holder cannot keep a previous row's
                // content.
                settingContent?.text = ""
            }
            val settingArrow: ImageView? = holder.getView<ImageView>(R.id.iv_setting_right)
            if (t.isShowImg) {
                settingArrow?.visibility = View.VISIBLE
            } else {
                settingArrow?.visibility = View.GONE
            }
            val setting_12dp: View? = holder.getView<View>(R.id.view_padding_12dp)
            val setting_2px: View? = holder.getView<View>(R.id.view_padding_2px)
            // Exactly one of the two separators is visible per row: the 12dp spacer by default,
            // the 2px line when the flag is false.
            if (t.isShowPadding12Dp) {
                setting_12dp?.visibility = View.VISIBLE
                setting_2px?.visibility = View.GONE
            } else {
                setting_12dp?.visibility = View.GONE
                setting_2px?.visibility = View.VISIBLE
            }
            val ll_setting_item_layout: LinearLayout? = holder.getView<LinearLayout>(R.id.ll_setting_item)
            // The handler gets the row's bean, this activity and the content TextView. The
            // TextView may be null if getView found no such id.
            ll_setting_item_layout?.click(
                SettingItemClick(t, this@SettingActivity, settingContent))
        }
    }

    /**
     * Inflates hint_exit in a CommonDialog. Inside handle, d is the dialog and v its view, and
     * both buttons' handlers receive d, while the confirm handler also receives this activity.
     */
    fun exitDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.hint_exit)
            .handle { d, v ->
                v.findViewById<TextView>(R.id.tv_exit_cancel).click(SettingLogoutCancelClick(d))
                v.findViewById<TextView>(R.id.tv_exit_confirm).click(
                    SettingLogoutConfirmClick(d, this@SettingActivity))
            }.show()
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException. From API 28 it reads
     * longVersionCode; earlier it widens the int versionCode, so 42 becomes 42L.
     */
    internal fun getAppVersionCode(context: Context): Long {
        var appVersionCode: Long = 0
        try {
            val packageInfo: PackageInfo = context.applicationContext.packageManager.getPackageInfo(context
                .packageName, 0)
            appVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Logs with an empty tag, then falls through so the 0 default is returned.
            KLog.e("", e.message)
        }
        return appVersionCode
    }

    /**
     * The returned layout must contain rv_setting, or initRecyclerView's lookups fail.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_setting
    }

    /**
     * Re-queries on every return to the screen, so a password-state change made elsewhere is
     * picked up and the rows are rebuilt.
     */
    override fun onResume() {
        super.onResume()
        checkIsWithDrawPwd()
    }
}
